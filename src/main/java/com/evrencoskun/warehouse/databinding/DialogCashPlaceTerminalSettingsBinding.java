/*
 * Gives typed access to the root and twenty-three child views of the
 * dialog_cash_place_terminal_settings layout, whose root must be a LinearLayout. Both inflate
 * methods end in bind, and callers can also call bind directly on a tree inflated elsewhere. bind
 * looks up each child in a fixed order and stops at the first one it cannot find. A fully resolved
 * set is passed to the private constructor, so a finished binding holds no null fields and stays
 * tied to the one view tree it was built from.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.warehouse.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once in the constructor, so a binding never switches to another
 * tree; a new tree needs a new bind call.
 */
public final class DialogCashPlaceTerminalSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts the supplied root to this type, so a
   * root of another class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns its result through an unchecked generic cast, so if the
   * dropdown_merchant element is not this class or a subclass, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView dropdownMerchant;

  @NonNull
  public final TextInputEditText editPort;

  @NonNull
  public final TextInputEditText editSpeed;

  @NonNull
  public final TextInputEditText editWifiEcheck;

  @NonNull
  public final TextInputEditText editWifiIp;

  @NonNull
  public final TextInputEditText editWifiPort;

  /**
   * The two group containers are held as whole views next to the fields inside them, so a caller
   * can act on a group as one view as well as on its single members.
   */
  @NonNull
  public final LinearLayout groupComContainer;

  @NonNull
  public final LinearLayout groupWifiContainer;

  @NonNull
  public final TextInputLayout inputLayoutMerchant;

  @NonNull
  public final TextInputLayout inputLayoutPort;

  @NonNull
  public final TextInputLayout inputLayoutSpeed;

  @NonNull
  public final TextInputLayout inputLayoutWifiEcheck;

  @NonNull
  public final TextInputLayout inputLayoutWifiIp;

  @NonNull
  public final TextInputLayout inputLayoutWifiPort;

  @NonNull
  public final TextView labelGroupCom;

  @NonNull
  public final TextView labelGroupWifi;

  @NonNull
  public final TextView labelMerchant;

  @NonNull
  public final TextView labelPort;

  @NonNull
  public final TextView labelSpeed;

  @NonNull
  public final TextView labelWifiEcheck;

  @NonNull
  public final TextView labelWifiIp;

  @NonNull
  public final TextView labelWifiPort;

  @NonNull
  public final TextView tvTerminalType;

  /**
   * Private so instances come only from bind, which has already rejected every null; the parameter
   * order must match the argument order in bind's constructor call, since several adjacent
   * parameters share a type and a swap would still compile.
   */
  private DialogCashPlaceTerminalSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatAutoCompleteTextView dropdownMerchant,
      @NonNull TextInputEditText editPort, @NonNull TextInputEditText editSpeed,
      @NonNull TextInputEditText editWifiEcheck, @NonNull TextInputEditText editWifiIp,
      @NonNull TextInputEditText editWifiPort, @NonNull LinearLayout groupComContainer,
      @NonNull LinearLayout groupWifiContainer, @NonNull TextInputLayout inputLayoutMerchant,
      @NonNull TextInputLayout inputLayoutPort, @NonNull TextInputLayout inputLayoutSpeed,
      @NonNull TextInputLayout inputLayoutWifiEcheck, @NonNull TextInputLayout inputLayoutWifiIp,
      @NonNull TextInputLayout inputLayoutWifiPort, @NonNull TextView labelGroupCom,
      @NonNull TextView labelGroupWifi, @NonNull TextView labelMerchant, @NonNull TextView labelPort,
      @NonNull TextView labelSpeed, @NonNull TextView labelWifiEcheck, @NonNull TextView labelWifiIp,
      @NonNull TextView labelWifiPort, @NonNull TextView tvTerminalType) {
    // Plain reference assignments, so each field is the very view object living in the inflated
    // tree, and changes made through it show on screen.
    this.rootView = rootView;
    this.dropdownMerchant = dropdownMerchant;
    this.editPort = editPort;
    this.editSpeed = editSpeed;
    this.editWifiEcheck = editWifiEcheck;
    this.editWifiIp = editWifiIp;
    this.editWifiPort = editWifiPort;
    this.groupComContainer = groupComContainer;
    this.groupWifiContainer = groupWifiContainer;
    this.inputLayoutMerchant = inputLayoutMerchant;
    this.inputLayoutPort = inputLayoutPort;
    this.inputLayoutSpeed = inputLayoutSpeed;
    this.inputLayoutWifiEcheck = inputLayoutWifiEcheck;
    this.inputLayoutWifiIp = inputLayoutWifiIp;
    this.inputLayoutWifiPort = inputLayoutWifiPort;
    this.labelGroupCom = labelGroupCom;
    this.labelGroupWifi = labelGroupWifi;
    this.labelMerchant = labelMerchant;
    this.labelPort = labelPort;
    this.labelSpeed = labelSpeed;
    this.labelWifiEcheck = labelWifiEcheck;
    this.labelWifiIp = labelWifiIp;
    this.labelWifiPort = labelWifiPort;
    this.tvTerminalType = tvTerminalType;
  }

  /**
   * Returns the same LinearLayout on every call; the narrowed return type lets callers use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater gives the root no layout params from a container and adds it
   * nowhere, so the caller must place getRoot() in a container or dialog itself.
   */
  @NonNull
  public static DialogCashPlaceTerminalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate with attach false lets LayoutInflater build the root's layout params
   * from that parent without adding it. The add happens by hand only when attachToParent is true,
   * so parent must be non-null in that case or addView throws NullPointerException.
   */
  @NonNull
  public static DialogCashPlaceTerminalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cash_place_terminal_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the inflated layout root, never the parent, so the cast inside it sees
    // the layout's own top view.
    return bind(root);
  }

  /**
   * Builds a new binding on each call and never changes the tree; it throws instead of returning
   * when any required child is absent.
   */
  @NonNull
  public static DialogCashPlaceTerminalSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block is an early exit. A null at any step breaks out with id still holding the
    // failed id, and full success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // The order below fixes which id is reported. For example, if dropdown_merchant and
      // edit_port are found but edit_speed is absent, id ends as R.id.edit_speed and the remaining
      // twenty ids are never checked.
      id = R.id.dropdown_merchant;
      AppCompatAutoCompleteTextView dropdownMerchant = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMerchant == null) {
        break missingId;
      }

      id = R.id.edit_port;
      TextInputEditText editPort = ViewBindings.findChildViewById(rootView, id);
      if (editPort == null) {
        break missingId;
      }

      id = R.id.edit_speed;
      TextInputEditText editSpeed = ViewBindings.findChildViewById(rootView, id);
      if (editSpeed == null) {
        break missingId;
      }

      id = R.id.edit_wifi_echeck;
      TextInputEditText editWifiEcheck = ViewBindings.findChildViewById(rootView, id);
      if (editWifiEcheck == null) {
        break missingId;
      }

      id = R.id.edit_wifi_ip;
      TextInputEditText editWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (editWifiIp == null) {
        break missingId;
      }

      id = R.id.edit_wifi_port;
      TextInputEditText editWifiPort = ViewBindings.findChildViewById(rootView, id);
      if (editWifiPort == null) {
        break missingId;
      }

      id = R.id.group_com_container;
      LinearLayout groupComContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupComContainer == null) {
        break missingId;
      }

      id = R.id.group_wifi_container;
      LinearLayout groupWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupWifiContainer == null) {
        break missingId;
      }

      id = R.id.input_layout_merchant;
      TextInputLayout inputLayoutMerchant = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMerchant == null) {
        break missingId;
      }

      id = R.id.input_layout_port;
      TextInputLayout inputLayoutPort = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPort == null) {
        break missingId;
      }

      id = R.id.input_layout_speed;
      TextInputLayout inputLayoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSpeed == null) {
        break missingId;
      }

      id = R.id.input_layout_wifi_echeck;
      TextInputLayout inputLayoutWifiEcheck = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutWifiEcheck == null) {
        break missingId;
      }

      id = R.id.input_layout_wifi_ip;
      TextInputLayout inputLayoutWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutWifiIp == null) {
        break missingId;
      }

      id = R.id.input_layout_wifi_port;
      TextInputLayout inputLayoutWifiPort = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutWifiPort == null) {
        break missingId;
      }

      id = R.id.label_group_com;
      TextView labelGroupCom = ViewBindings.findChildViewById(rootView, id);
      if (labelGroupCom == null) {
        break missingId;
      }

      id = R.id.label_group_wifi;
      TextView labelGroupWifi = ViewBindings.findChildViewById(rootView, id);
      if (labelGroupWifi == null) {
        break missingId;
      }

      id = R.id.label_merchant;
      TextView labelMerchant = ViewBindings.findChildViewById(rootView, id);
      if (labelMerchant == null) {
        break missingId;
      }

      id = R.id.label_port;
      TextView labelPort = ViewBindings.findChildViewById(rootView, id);
      if (labelPort == null) {
        break missingId;
      }

      id = R.id.label_speed;
      TextView labelSpeed = ViewBindings.findChildViewById(rootView, id);
      if (labelSpeed == null) {
        break missingId;
      }

      id = R.id.label_wifi_echeck;
      TextView labelWifiEcheck = ViewBindings.findChildViewById(rootView, id);
      if (labelWifiEcheck == null) {
        break missingId;
      }

      id = R.id.label_wifi_ip;
      TextView labelWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (labelWifiIp == null) {
        break missingId;
      }

      id = R.id.label_wifi_port;
      TextView labelWifiPort = ViewBindings.findChildViewById(rootView, id);
      if (labelWifiPort == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twenty-three children were found.
      id = R.id.tv_terminal_type;
      TextView tvTerminalType = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalType == null) {
        break missingId;
      }

      // The checks above cover only descendants, so a root that is not a LinearLayout passes them
      // and fails at this cast with ClassCastException.
      return new DialogCashPlaceTerminalSettingsBinding((LinearLayout) rootView, dropdownMerchant,
          editPort, editSpeed, editWifiEcheck, editWifiIp, editWifiPort, groupComContainer,
          groupWifiContainer, inputLayoutMerchant, inputLayoutPort, inputLayoutSpeed,
          inputLayoutWifiEcheck, inputLayoutWifiIp, inputLayoutWifiPort, labelGroupCom,
          labelGroupWifi, labelMerchant, labelPort, labelSpeed, labelWifiEcheck, labelWifiIp,
          labelWifiPort, tvTerminalType);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // exact layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is ever returned with a null field, which keeps the @NonNull promise on every
    // public member.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
