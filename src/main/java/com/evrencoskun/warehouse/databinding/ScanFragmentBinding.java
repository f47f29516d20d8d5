/*
 * Holds typed references to sixteen views of the scan_fragment layout. These include the scanner
 * view, the quantity input, the product info card and the progress overlay, so a screen can reach
 * each one without repeated lookups. Callers get an instance either from inflate, which builds the
 * layout and then delegates to bind, or from bind on a view that is already inflated. bind
 * resolves every one of those sixteen child views before it constructs the object, so an instance
 * never holds a null reference. The first missing view stops construction with an exception that
 * names its id.
 */
package com.evrencoskun.warehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.evrencoskun.warehouse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import org.fabiomsr.moneytextview.MoneyTextView;

public final class ScanFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root is kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout, so the outermost element of scan_fragment must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddWaybill;

  @NonNull
  public final MaterialCardView cvItemInfo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final LinearLayout quantBlock;

  @NonNull
  public final SwitchMaterial scanPlusOne;

  @NonNull
  public final TextInputEditText scanQuant;

  @NonNull
  public final CodeScannerView scanner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNameProducts;

  @NonNull
  public final MoneyTextView tvPriceProduct;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vgBottom;

  @NonNull
  public final FrameLayout viewProgressScan;

  @NonNull
  public final ProgressBar viewProgressScanBar;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * each argument was found. The constructor itself does no checks; it only stores the references.
   */
  private ScanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddWaybill, @NonNull MaterialCardView cvItemInfo,
      @NonNull ImageView imageView, @NonNull ImageView ivFlash, @NonNull LinearLayout quantBlock,
      @NonNull SwitchMaterial scanPlusOne, @NonNull TextInputEditText scanQuant,
      @NonNull CodeScannerView scanner, @NonNull Toolbar toolbar, @NonNull TextView tvNameProducts,
      @NonNull MoneyTextView tvPriceProduct, @NonNull TextView tvResult, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vgBottom, @NonNull FrameLayout viewProgressScan,
      @NonNull ProgressBar viewProgressScanBar) {
    this.rootView = rootView;
    this.btnAddWaybill = btnAddWaybill;
    this.cvItemInfo = cvItemInfo;
    this.imageView = imageView;
    this.ivFlash = ivFlash;
    this.quantBlock = quantBlock;
    this.scanPlusOne = scanPlusOne;
    this.scanQuant = scanQuant;
    this.scanner = scanner;
    this.toolbar = toolbar;
    this.tvNameProducts = tvNameProducts;
    this.tvPriceProduct = tvPriceProduct;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
    this.vgBottom = vgBottom;
    this.viewProgressScan = viewProgressScan;
    this.viewProgressScanBar = viewProgressScanBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false. No container is available to build layout
    // parameters for the root, and the returned tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that match that container.
    // Attaching is always refused here and done by hand below. When attachToParent is true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.scan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanFragmentBinding bind(@NonNull View rootView) {
    // Each step stores the id it is about to look up before it searches. So when a lookup returns
    // null and breaks out of the block, id still names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If several views are absent,
      // only the first in this sequence is reported; for example, if both btn_add_waybill and
      // scanner are missing, the message names btn_add_waybill.
      id = R.id.btn_add_waybill;
      MaterialButton btnAddWaybill = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWaybill == null) {
        break missingId;
      }

      id = R.id.cv_item_info;
      MaterialCardView cvItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvItemInfo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.quant_block;
      LinearLayout quantBlock = ViewBindings.findChildViewById(rootView, id);
      if (quantBlock == null) {
        break missingId;
      }

      id = R.id.scan_plus_one;
      SwitchMaterial scanPlusOne = ViewBindings.findChildViewById(rootView, id);
      if (scanPlusOne == null) {
        break missingId;
      }

      id = R.id.scan_quant;
      TextInputEditText scanQuant = ViewBindings.findChildViewById(rootView, id);
      if (scanQuant == null) {
        break missingId;
      }

      id = R.id.scanner;
      CodeScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name_products;
      TextView tvNameProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvNameProducts == null) {
        break missingId;
      }

      id = R.id.tv_price_product;
      MoneyTextView tvPriceProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceProduct == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_bottom;
      ConstraintLayout vgBottom = ViewBindings.findChildViewById(rootView, id);
      if (vgBottom == null) {
        break missingId;
      }

      id = R.id.view_progress_scan;
      FrameLayout viewProgressScan = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressScan == null) {
        break missingId;
      }

      id = R.id.view_progress_scan_bar;
      ProgressBar viewProgressScanBar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressScanBar == null) {
        break missingId;
      }

      // This line is reached only when all sixteen lookups succeeded. The root is cast here, so a
      // root that is not a ConstraintLayout raises ClassCastException only after every child was
      // found.
      return new ScanFragmentBinding((ConstraintLayout) rootView, btnAddWaybill, cvItemInfo,
          imageView, ivFlash, quantBlock, scanPlusOne, scanQuant, scanner, toolbar, tvNameProducts,
          tvPriceProduct, tvResult, tvTitle, vgBottom, viewProgressScan, viewProgressScanBar);
    }
    // Converts the failing numeric id into its full resource name in package:type/entry form, such
    // as com.evrencoskun.warehouse:id/scan_quant. The message then points to the layout entry
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
