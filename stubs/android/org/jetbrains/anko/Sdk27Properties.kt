/*
 * Stand-in for anko (org.jetbrains.anko, anko-sdk27 properties), written for this project because
 * no registry here serves anko. Only the view properties the app sets: each one calls the
 * matching Android setter.
 */
@file:JvmName("Sdk27PropertiesKt")

package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView
import android.view.View

/** The text colour of a TextView (setTextColor); reading it gives the current colour. */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** Sets the view's background from a drawable resource; anko offers no getter for it. */
var View.backgroundResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'View.backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

/** Sets the image from a drawable resource; anko offers no getter for it. */
var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'ImageView.imageResource' property does not have a getter")
    set(v) = setImageResource(v)
