package com.galvivo.views.widgets.guide;

/**
 * A guide shown over a screen (see GuideManager).
 */
public interface IGuideView {

    /** Told about the guide's action button and about the guide going away. */
    interface ICallbackListener {
        /**
         * The action button was tapped. Return true when the tap was handled (the guide stays
         * unless the listener dismisses it); false lets the guide close.
         */
        boolean onActionClick(GuideManager guideManager);

        void onDismiss();
    }
}
