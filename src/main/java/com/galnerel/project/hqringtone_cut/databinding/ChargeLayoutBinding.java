/*
 * Binds the charge_layout view tree. inflate produces the tree and hands it to bind, which finds
 * eleven required children by id under the LinearLayout root and stores them as final fields. Six
 * of those children are not stored as raw views: each is passed to PointChargeLayoutBinding.bind,
 * so callers reach their inner views through nested binding objects. The two payment entries are
 * plain Buttons and the three group containers are LinearLayouts. Lookups run in a fixed order,
 * and the first id that finds nothing ends binding with an exception.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ChargeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the view with id btn_google_200; every other PointChargeLayoutBinding
   * field in this class follows the same pattern with its own id.
   */
  @NonNull
  public final PointChargeLayoutBinding btnGoogle200;

  @NonNull
  public final PointChargeLayoutBinding btnGoogle700;

  @NonNull
  public final PointChargeLayoutBinding btnGoogleMonthly;

  /**
   * A plain Button, unlike the 200, 700 and monthly entries, so it has no nested binding.
   */
  @NonNull
  public final Button btnGooglePayment;

  @NonNull
  public final PointChargeLayoutBinding btnMycard200;

  @NonNull
  public final PointChargeLayoutBinding btnMycard700;

  @NonNull
  public final Button btnMycardPayment;

  @NonNull
  public final PointChargeLayoutBinding freeIntro;

  @NonNull
  public final LinearLayout freeLayout;

  @NonNull
  public final LinearLayout googleLayout;

  @NonNull
  public final LinearLayout mycardLayout;

  private ChargeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PointChargeLayoutBinding btnGoogle200,
      @NonNull PointChargeLayoutBinding btnGoogle700,
      @NonNull PointChargeLayoutBinding btnGoogleMonthly, @NonNull Button btnGooglePayment,
      @NonNull PointChargeLayoutBinding btnMycard200,
      @NonNull PointChargeLayoutBinding btnMycard700, @NonNull Button btnMycardPayment,
      @NonNull PointChargeLayoutBinding freeIntro, @NonNull LinearLayout freeLayout,
      @NonNull LinearLayout googleLayout, @NonNull LinearLayout mycardLayout) {
    this.rootView = rootView;
    this.btnGoogle200 = btnGoogle200;
    this.btnGoogle700 = btnGoogle700;
    this.btnGoogleMonthly = btnGoogleMonthly;
    this.btnGooglePayment = btnGooglePayment;
    this.btnMycard200 = btnMycard200;
    this.btnMycard700 = btnMycard700;
    this.btnMycardPayment = btnMycardPayment;
    this.freeIntro = freeIntro;
    this.freeLayout = freeLayout;
    this.googleLayout = googleLayout;
    this.mycardLayout = mycardLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens through the
    // explicit addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.charge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup writes id before searching, so when the labeled block is left by a break, id
    // names exactly the view that was absent.
    int id;
    missingId: {
      id = R.id.btn_google_200;
      // findViewById searches rootView and every descendant, so the view can sit at any depth;
      // null means no view in this tree carries the id.
      View btnGoogle200 = rootView.findViewById(id);
      if (btnGoogle200 == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found. If a later lookup fails, this wrapper
      // has already been built and is dropped when the exception leaves the method.
      PointChargeLayoutBinding binding_btnGoogle200 = PointChargeLayoutBinding.bind(btnGoogle200);

      id = R.id.btn_google_700;
      View btnGoogle700 = rootView.findViewById(id);
      if (btnGoogle700 == null) {
        break missingId;
      }
      PointChargeLayoutBinding binding_btnGoogle700 = PointChargeLayoutBinding.bind(btnGoogle700);

      id = R.id.btn_google_monthly;
      View btnGoogleMonthly = rootView.findViewById(id);
      if (btnGoogleMonthly == null) {
        break missingId;
      }
      PointChargeLayoutBinding binding_btnGoogleMonthly = PointChargeLayoutBinding.bind(btnGoogleMonthly);

      id = R.id.btn_google_payment;
      // The result is cast to Button on assignment, so a view with this id of another class throws
      // ClassCastException rather than taking the break path.
      Button btnGooglePayment = rootView.findViewById(id);
      if (btnGooglePayment == null) {
        break missingId;
      }

      id = R.id.btn_mycard_200;
      View btnMycard200 = rootView.findViewById(id);
      if (btnMycard200 == null) {
        break missingId;
      }
      PointChargeLayoutBinding binding_btnMycard200 = PointChargeLayoutBinding.bind(btnMycard200);

      id = R.id.btn_mycard_700;
      View btnMycard700 = rootView.findViewById(id);
      if (btnMycard700 == null) {
        break missingId;
      }
      PointChargeLayoutBinding binding_btnMycard700 = PointChargeLayoutBinding.bind(btnMycard700);

      id = R.id.btn_mycard_payment;
      Button btnMycardPayment = rootView.findViewById(id);
      if (btnMycardPayment == null) {
        break missingId;
      }

      id = R.id.free_intro;
      View freeIntro = rootView.findViewById(id);
      if (freeIntro == null) {
        break missingId;
      }
      PointChargeLayoutBinding binding_freeIntro = PointChargeLayoutBinding.bind(freeIntro);

      id = R.id.free_layout;
      LinearLayout freeLayout = rootView.findViewById(id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.google_layout;
      LinearLayout googleLayout = rootView.findViewById(id);
      if (googleLayout == null) {
        break missingId;
      }

      id = R.id.mycard_layout;
      LinearLayout mycardLayout = rootView.findViewById(id);
      if (mycardLayout == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the tree; it is checked only after all
      // eleven lookups have succeeded.
      return new ChargeLayoutBinding((LinearLayout) rootView, binding_btnGoogle200,
          binding_btnGoogle700, binding_btnGoogleMonthly, btnGooglePayment, binding_btnMycard200,
          binding_btnMycard700, btnMycardPayment, binding_freeIntro, freeLayout, googleLayout,
          mycardLayout);
    }
    // Reached only by a break. For example, if btn_google_payment is absent, its three Google
    // entries were already found and bound, and getResourceName turns the stored id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
