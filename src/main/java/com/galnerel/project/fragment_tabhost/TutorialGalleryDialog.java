/*
 * Shows a full-screen dialog with a swipeable gallery of tutorial images taken from an asset
 * subdirectory chosen by the tutorial type argument. newInstance stores the type in the fragment
 * arguments, and onViewCreated reads it back, lists the files in that asset folder, turns each
 * name into an asset URI and hands the list to the pager adapter, which loads each page's image
 * with Glide. The page indicator is bound only when the listing succeeds, and the skip button
 * dismisses in every case. The binding lives from onCreateView to onDestroyView.
 */
package com.galnerel.project.fragment_tabhost;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.databinding.TutorialGalleryDialogBinding;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TutorialGalleryDialog extends DialogFragment {
    /**
     * Argument key shared by newInstance, which writes the type, and onViewCreated, which reads
     * it.
     */
    private static final String TUTORIAL_TYPE = "tutorial_type";
    private static final String ASSETS_ROOT_PATH = "file:///android_asset/";
    @Nullable
    private TutorialGalleryDialogBinding binding;

    /**
     * The type goes into the argument bundle rather than a field so it is restored when the system
     * recreates the fragment.
     */
    public static TutorialGalleryDialog newInstance(SettingRingtoneTutorialType tutorialType) {
        Bundle args = new Bundle();
        args.putSerializable(TUTORIAL_TYPE, tutorialType);

        TutorialGalleryDialog fragment = new TutorialGalleryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       binding = TutorialGalleryDialogBinding.inflate(inflater, container, false);
       return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both checks throw NullPointerException at once if the dialog was built without
        // newInstance or with a null type.
        SettingRingtoneTutorialType dataType = (SettingRingtoneTutorialType) Objects.requireNonNull(getArguments()).getSerializable(TUTORIAL_TYPE);
        Objects.requireNonNull(dataType);
        String assetsSubDir = dataType.assetsSubDir;
        String[] listImageFileNames = null;
        // If listing fails, the error is printed and the array stays null, so no adapter is set
        // and the indicator is not bound.
        try {
            listImageFileNames = requireActivity().getAssets().list(assetsSubDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listImageFileNames != null) {
            List<String> imagePaths = getAssetPaths(assetsSubDir, listImageFileNames);
            binding.viewPager.setAdapter(new TutorialAdapter(requireContext(), imagePaths));
            // Binds the indicator to the same pager so it tracks the pages the adapter just
            // supplied.
            binding.indicator.setViewPager(binding.viewPager);
        }

        binding.btnSkip.setOnClickListener(l -> dismiss());
    }

    @Override public void onStart() {
        super.onStart();
        // Only the window may be null here, so only it is checked; it is stretched to full screen
        // with a transparent background.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // After this point the binding is null until the next onCreateView, so no code should
        // touch it outside the view lifecycle.
        binding = null; // clean reference
    }

    /**
     * Keeps the order the asset listing returned, which becomes the page order.
     */
    private List<String> getAssetPaths(String assetsSubDir, String[] listImageFileNames) {
        List<String> imagePaths = new ArrayList<>();
        for (String fileName : listImageFileNames) {
            imagePaths.add(ASSETS_ROOT_PATH + assetsSubDir + File.separator + fileName);
        }
        return imagePaths;
    }

    /**
     * Inner, not static, so instantiateItem can call requireActivity to scope each Glide load to
     * the host activity.
     */
    public class TutorialAdapter extends PagerAdapter {
        private List<String> images;
        private LayoutInflater inflater;

        TutorialAdapter(Context context, List<String> images) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it undoes that
            // call.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View itemView = inflater.inflate(R.layout.gallery_item, view, false);

            ImageView imageView = itemView.findViewById(R.id.iv_image);
            // Glide loads asynchronously, so the page is added and shown before its image arrives.
            Glide.with(requireActivity()).load(images.get(position)).into(imageView);

            view.addView(itemView, 0);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // The page view itself is used as the key object, so matching a view is a plain
            // equality check.
            return view.equals(object);
        }
    }
}
