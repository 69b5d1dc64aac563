package stubs;

import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadow standing in for the phone's search of a window's node tree, which Robolectric
 * lacks: findAccessibilityNodeInfosByViewId gives this node and its descendants whose view id is
 * the one asked for. Registered in robolectric.properties; the rest of Robolectric's node shadow
 * stays.
 */
@Implements(AccessibilityNodeInfo.class)
public class ShadowNodeInfoSearch extends ShadowAccessibilityNodeInfo {

    @RealObject
    private AccessibilityNodeInfo node;

    @Implementation
    protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        if (viewId.equals(node.getViewIdResourceName())) {
            found.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            found.addAll(node.getChild(i).findAccessibilityNodeInfosByViewId(viewId));
        }
        return found;
    }
}
