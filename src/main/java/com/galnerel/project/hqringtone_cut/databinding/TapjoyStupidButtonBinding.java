/*
 * Gives typed access to four TextViews inside a layout rooted at a LinearLayout. inflate builds
 * that layout, optionally adds it to a parent, and passes the root to bind. bind looks the views
 * up in a fixed order and constructs the object only when all four are present. A missing id stops
 * the call with an exception naming that id.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class TapjoyStupidButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are final and set once in the constructor, so they keep pointing at the views
   * found at bind time even if the tree is later changed.
   */
  @NonNull
  public final TextView tapjoyPoint;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private TapjoyStupidButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView tapjoyPoint,
      @NonNull TextView textView1, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.tapjoyPoint = tapjoyPoint;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TapjoyStupidButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TapjoyStupidButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tapjoy_stupid_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TapjoyStupidButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tapjoy_point;
      TextView tapjoyPoint = rootView.findViewById(id);
      if (tapjoyPoint == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. With textView1 and textView4 both missing, the
      // block breaks at textView1 and only that name appears in the message.
      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      return new TapjoyStupidButtonBinding((LinearLayout) rootView, tapjoyPoint, textView1,
          textView3, textView4);
    }
    // Reached only through break. At that point id holds the last value assigned, which is the id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
