/*
 * Stand-in for skin-support (skin.support.content.res.SkinCompatResources), written for this
 * project because no registry here serves that library. With no skin loaded, a skinned colour is
 * the app's own colour resource.
 */
package skin.support.content.res;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
