/*
 * Holds typed references to the views of the mycard_ingame layout: a recharge button, two text
 * inputs for a card number and a password, their labels, and the layout that groups the inputs.
 * Both inflate methods end in bind, which looks up each required child by id in a fixed order. It
 * builds the object only when all seven are found; otherwise it throws, naming the first missing
 * id. The references are final, so one instance stays tied to the view tree it was bound to.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class MycardIngameBinding implements ViewBinding {
  /**
   * The inflated or bound view itself, kept private and exposed only through getRoot; when
   * construction succeeds it is a RelativeLayout, because bind casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRecharge;

  @NonNull
  public final EditText editTextCardNumber;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final LinearLayout mycardInputNumberLayout;

  @NonNull
  public final TextView textViewCardNumber;

  @NonNull
  public final TextView textViewMyCardRecharge;

  @NonNull
  public final TextView textViewPassword;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private MycardIngameBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonRecharge,
      @NonNull EditText editTextCardNumber, @NonNull EditText editTextPassword,
      @NonNull LinearLayout mycardInputNumberLayout, @NonNull TextView textViewCardNumber,
      @NonNull TextView textViewMyCardRecharge, @NonNull TextView textViewPassword) {
    this.rootView = rootView;
    this.buttonRecharge = buttonRecharge;
    this.editTextCardNumber = editTextCardNumber;
    this.editTextPassword = editTextPassword;
    this.mycardInputNumberLayout = mycardInputNumberLayout;
    this.textViewCardNumber = textViewCardNumber;
    this.textViewMyCardRecharge = textViewMyCardRecharge;
    this.textViewPassword = textViewPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycardIngameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycardIngameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. The
    // inflater never attaches the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.mycard_ingame, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycardIngameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Each lookup assigns id first so that, on a break, id names the view that failed. For
      // example, if buttonRecharge is found but editTextCardNumber is not, the break leaves id
      // holding the editTextCardNumber id, and the message names that view.
      id = R.id.buttonRecharge;
      Button buttonRecharge = rootView.findViewById(id);
      if (buttonRecharge == null) {
        break missingId;
      }

      id = R.id.editTextCardNumber;
      EditText editTextCardNumber = rootView.findViewById(id);
      if (editTextCardNumber == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.mycard_inputNumber_layout;
      LinearLayout mycardInputNumberLayout = rootView.findViewById(id);
      if (mycardInputNumberLayout == null) {
        break missingId;
      }

      id = R.id.textViewCardNumber;
      TextView textViewCardNumber = rootView.findViewById(id);
      if (textViewCardNumber == null) {
        break missingId;
      }

      id = R.id.textViewMyCardRecharge;
      TextView textViewMyCardRecharge = rootView.findViewById(id);
      if (textViewMyCardRecharge == null) {
        break missingId;
      }

      id = R.id.textViewPassword;
      TextView textViewPassword = rootView.findViewById(id);
      if (textViewPassword == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed. A root that is not a RelativeLayout
      // therefore throws ClassCastException here rather than the missing-view error.
      return new MycardIngameBinding((RelativeLayout) rootView, buttonRecharge, editTextCardNumber,
          editTextPassword, mycardInputNumberLayout, textViewCardNumber, textViewMyCardRecharge,
          textViewPassword);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows which view
    // is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
