/*
 * Exposes the views of the search_result layout as typed final fields: three buttons, a list, two
 * text views and the binding of an included loading layout. inflate builds the hierarchy and
 * delegates to bind. bind checks each id in turn beneath the given root, wraps the included layout
 * through LoadingLayoutBinding.bind, and only then constructs the object. The first absent id
 * stops the process with an exception naming it.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGooglePayment;

  @NonNull
  public final Button btnMycardPayment;

  @NonNull
  public final Button button3;

  @NonNull
  public final ListView searchListview;

  /**
   * Unlike the other fields, this is a binding built from the included layout's root view. The
   * included layout's own inner views are reached through it.
   */
  @NonNull
  public final LoadingLayoutBinding searchLoadingLayout;

  @NonNull
  public final TextView searchResultText;

  @NonNull
  public final TextView textViewNosong;

  private SearchResultBinding(@NonNull LinearLayout rootView, @NonNull Button btnGooglePayment,
      @NonNull Button btnMycardPayment, @NonNull Button button3, @NonNull ListView searchListview,
      @NonNull LoadingLayoutBinding searchLoadingLayout, @NonNull TextView searchResultText,
      @NonNull TextView textViewNosong) {
    this.rootView = rootView;
    this.btnGooglePayment = btnGooglePayment;
    this.btnMycardPayment = btnMycardPayment;
    this.button3 = button3;
    this.searchListview = searchListview;
    this.searchLoadingLayout = searchLoadingLayout;
    this.searchResultText = searchResultText;
    this.textViewNosong = textViewNosong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_google_payment;
      Button btnGooglePayment = rootView.findViewById(id);
      if (btnGooglePayment == null) {
        break missingId;
      }

      id = R.id.btn_mycard_payment;
      Button btnMycardPayment = rootView.findViewById(id);
      if (btnMycardPayment == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.search_listview;
      ListView searchListview = rootView.findViewById(id);
      if (searchListview == null) {
        break missingId;
      }

      // This include is checked before search_result_text and textView_nosong. So when both the
      // include and a later view are missing, the include's id is the one reported.
      id = R.id.search_loading_layout;
      View searchLoadingLayout = rootView.findViewById(id);
      if (searchLoadingLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so LoadingLayoutBinding.bind runs even if a later view
      // then turns out to be missing and the whole result is discarded.
      LoadingLayoutBinding binding_searchLoadingLayout = LoadingLayoutBinding.bind(searchLoadingLayout);

      id = R.id.search_result_text;
      TextView searchResultText = rootView.findViewById(id);
      if (searchResultText == null) {
        break missingId;
      }

      id = R.id.textView_nosong;
      TextView textViewNosong = rootView.findViewById(id);
      if (textViewNosong == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter order, not the order of the lookups
      // above.
      return new SearchResultBinding((LinearLayout) rootView, btnGooglePayment, btnMycardPayment,
          button3, searchListview, binding_searchLoadingLayout, searchResultText, textViewNosong);
    }
    // id still holds the value set just before the failed lookup, since each break comes right
    // after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
