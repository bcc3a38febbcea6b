/*
 * Lists three messaging apps. Tapping one opens a TutorialGalleryDialog built for that app's
 * SettingRingtoneTutorialType. The binding lives from onCreateView to onDestroyView.
 */
package com.galnerel.project.fragment_tabhost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone_cut.databinding.MusicTeachingFragmentBinding;

public class MusicTeachingFragment extends Fragment {

    private MusicTeachingFragmentBinding binding;
    private final String TAG = "MusicTeachingFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding=MusicTeachingFragmentBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each row passes its own enum constant. The dialog is shown through the child fragment
        // manager, so it belongs to this fragment, and it is given no tag.
        binding.layoutLine.setOnClickListener(view1 -> TutorialGalleryDialog.newInstance(SettingRingtoneTutorialType.LINE)
                .show(getChildFragmentManager(),null));

        binding.layoutFbMessenger.setOnClickListener(view1 -> TutorialGalleryDialog.newInstance(SettingRingtoneTutorialType.FB_MESSENGER)
                .show(getChildFragmentManager(),null));

        binding.layoutWhatsapp.setOnClickListener(view1 -> TutorialGalleryDialog.newInstance(SettingRingtoneTutorialType.WHATSAPP)
                .show(getChildFragmentManager(),null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding once the view is gone, so the listeners above no longer hold the old
        // views.
        binding=null;
    }
}
