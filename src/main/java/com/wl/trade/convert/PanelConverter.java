/*
 * Parses the text to a JSON tree first, then maps the tree by its shape. An array becomes a list,
 * an object a single panel, and any other root gives nothing. Each call returns a new mutable
 * list, never null. Parse and mapping failures are logged and swallowed.
 */
package com.wl.trade.convert;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wl.trade.main.bean.PanelBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON of a quote push (QuotationIdEvent's payload: a list of panels, or one panel)
 * into PanelBeans. Text that is empty or not panel JSON gives an empty list.
 */
public final class PanelConverter {

    private static final String TAG = "PanelConverter";
    /**
     * Fields PanelBean lacks are skipped instead of failing the parse. The mapper is configured
     * once and shared by every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private PanelConverter() {
    }

    public static List<PanelBean> convert(String json) {
        List<PanelBean> panels = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return panels;
        }
        try {
            JsonNode root = MAPPER.readTree(json);
            // Guards against a null tree; a root that is neither array nor object, such as a bare
            // number, falls through below and also gives an empty list.
            if (root == null) {
                return panels;
            }
            if (root.isArray()) {
                // The array is converted whole before anything is added, so one bad element fails
                // the whole array and the list stays empty, not half filled.
                List<PanelBean> parsed = MAPPER.convertValue(root, new TypeReference<List<PanelBean>>() {
                });
                for (PanelBean panel : parsed) {
                    // Null entries, as in [null, {...}], are dropped so callers never meet a null
                    // panel.
                    if (panel != null) {
                        panels.add(panel);
                    }
                }
            } else if (root.isObject()) {
                panels.add(MAPPER.convertValue(root, PanelBean.class));
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "not panel JSON: " + e.getMessage());
        }
        return panels;
    }

    /** The same as {@link #convert(String)}. */
    public static List<PanelBean> parsePanels(String json) {
        return convert(json);
    }
}
