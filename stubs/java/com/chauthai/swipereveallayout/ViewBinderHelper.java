// Stand-in for swipe-reveal-layout's ViewBinderHelper (the library is not served): keeps the open
// state of each bound id across rebinding of recycled layouts.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /** Binds the layout to the id and restores the id's open state on it. */
    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled layout drops the id it was bound to before.
        Iterator<SwipeRevealLayout> boundLayouts = layouts.values().iterator();
        while (boundLayouts.hasNext()) {
            if (boundLayouts.next() == layout) {
                boundLayouts.remove();
            }
        }
        layouts.put(id, layout);

        layout.setOpenListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOpenListener(new SwipeRevealLayout.OpenListener() {
            @Override
            public void onOpenChanged(SwipeRevealLayout layout, boolean opened) {
                openStates.put(id, opened);
                if (opened && openOnlyOne) {
                    closeOthers(id);
                }
            }
        });
    }

    /** When true, opening one layout closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, Boolean> openState : openStates.entrySet()) {
            if (!openState.getKey().equals(id)) {
                openState.setValue(false);
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> bound : layouts.entrySet()) {
            if (!bound.getKey().equals(id)) {
                bound.getValue().close(true);
            }
        }
    }
}
