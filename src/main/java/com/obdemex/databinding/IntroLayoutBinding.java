/*
 * Abstract data-binding class for intro_layout that exposes its description, image and title views
 * as final fields. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that already exists. The
 * overloads without a component argument pass DataBindingUtil's default component.
 * IntroLayoutBindingImpl is the concrete subclass and supplies the views to the constructor.
 */
package com.obdemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obdemex.R;

public abstract class IntroLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView miDescription;

  @NonNull
  public final ImageView miImage;

  @NonNull
  public final TextView miTitle;

  /**
   * The subclass passes in the views it has already located. They are assigned once here and never
   * change afterwards.
   */
  protected IntroLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView miDescription, ImageView miImage, TextView miTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miDescription = miDescription;
    this.miImage = miImage;
    this.miTitle = miTitle;
  }

  @NonNull
  public static IntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates intro_layout into the given parent. The parent supplies layout parameters, and
    // attachToRoot decides whether the new view is added to it.
    return ViewDataBinding.<IntroLayoutBinding>inflateInternal(inflater, R.layout.intro_layout, root, attachToRoot, component);
  }

  @NonNull
  public static IntroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<IntroLayoutBinding>inflateInternal(inflater, R.layout.intro_layout, null, false, component);
  }

  public static IntroLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Ties the binding to an already inflated view and casts the result, which relies on that view
    // coming from intro_layout.
    return (IntroLayoutBinding)bind(component, view, R.layout.intro_layout);
  }
}
