package com.ringdroid;

import androidx.fragment.app.Fragment;

/** Placeholder: the cut editor is being written (issue 6). */
public class RingdroidEditFragment extends Fragment {

    public interface CallbackAskExitEdit {
        void onExit();
    }

    public void askExitEdit(CallbackAskExitEdit callback) {
        callback.onExit();
    }
}
