/*
 * Two static helpers around PanelBean lists. toMap builds a fresh lookup by asset id from a list.
 * saveGroup stores a list per group in a process-wide ConcurrentHashMap. Each stored list is a new
 * unmodifiable list, so a later save replaces the whole value in one put, and the list cannot be
 * changed through the map.
 */
package com.wl.trade.mapper;

import com.wl.trade.main.bean.PanelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Indexes quote panels by asset id, and keeps the last panels loaded for each watch-list group
 * (key: the group id) for the life of the process.
 */
public final class PanelMapper {

    /**
     * Values are only ever the unmodifiable lists built in saveGroup. A null group id or list is
     * never stored, and ConcurrentHashMap would reject null anyway.
     */
    private static final Map<String, List<PanelBean>> GROUP_PANELS = new ConcurrentHashMap<>();

    private PanelMapper() {
    }

    /** The panels by asset id; a later panel of the same asset wins, panels without id are left out. */
    public static ConcurrentHashMap<String, PanelBean> toMap(List<PanelBean> panels) {
        ConcurrentHashMap<String, PanelBean> map = new ConcurrentHashMap<>();
        if (panels == null) {
            return map;
        }
        for (PanelBean panel : panels) {
            // Null entries are skipped as well. The id check also keeps put from throwing, because
            // ConcurrentHashMap rejects null keys.
            if (panel != null && panel.getAssetId() != null) {
                map.put(panel.getAssetId(), panel);
            }
        }
        return map;
    }

    /** Keeps the panels of a group, replacing what was kept for it. */
    public static void savePanels(String groupId, List<PanelBean> panels) {
        saveGroup(groupId, panels, false);
    }

    /**
     * Keeps the panels of a group: appended to those kept (an asset already there is replaced in
     * place) when {@code append}, else replacing them. A null list clears the group.
     */
    public static void saveGroup(String groupId, List<PanelBean> panels, boolean append) {
        if (groupId == null) {
            return;
        }
        if (panels == null) {
            GROUP_PANELS.remove(groupId);
            return;
        }
        // Built as a new list, so the list stored before is never modified. With append false, the
        // old list is ignored entirely.
        List<PanelBean> kept = new ArrayList<>();
        List<PanelBean> old = GROUP_PANELS.get(groupId);
        if (append && old != null) {
            kept.addAll(old);
        }
        for (PanelBean panel : panels) {
            if (panel == null) {
                continue;
            }
            // A panel with a null asset id never matches, so it is always appended. Duplicates
            // within panels collapse to the last one, kept at the first one's position. Example:
            // stored [A1, B1] plus panels [C, A2] with append gives [A2, B1, C].
            int at = indexOf(kept, panel.getAssetId());
            if (at >= 0) {
                kept.set(at, panel);
            } else {
                kept.add(panel);
            }
        }
        GROUP_PANELS.put(groupId, Collections.unmodifiableList(kept));
    }

    private static int indexOf(List<PanelBean> panels, String assetId) {
        for (int i = 0; i < panels.size(); i++) {
            String id = panels.get(i).getAssetId();
            // Calling equals on the stored id keeps a null assetId argument from matching
            // anything.
            if (id != null && id.equals(assetId)) {
                return i;
            }
        }
        return -1;
    }
}
