/*
 * Concrete binding for intro_layout, which has no variables or expressions. mapBindings fills a
 * four-slot array: slot 0 holds the root ParallaxLinearLayout, and the static id table places the
 * image, title and description views in slots 1 to 3. The dirty-flag handling only satisfies the
 * binding lifecycle. invalidateAll sets one bit and requests a rebind, hasPendingBindings reports
 * whether that bit is set, and executeBindings clears it.
 */
package com.obdemex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obdemex.R;
import com.heinrichreimersoftware.materialintro.view.parallax.ParallaxLinearLayout;

public class IntroLayoutBindingImpl extends IntroLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the array indexes that the private constructor reads. For
        // example, mi_description is placed in slot 3 and is read back as bindings[3].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mi_image, 1);
        sViewsWithIds.put(R.id.mi_title, 2);
        sViewsWithIds.put(R.id.mi_description, 3);
    }
    @NonNull
    private final ParallaxLinearLayout mboundView0;

    public IntroLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IntroLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's order, which is description, image,
        // title, rather than the slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (com.heinrichreimersoftware.materialintro.view.parallax.ParallaxLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings returns true until executeBindings runs
        // for the first time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags locks on this, so a rebind request cannot interleave
        // with the clearing in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, because this binding has no variables to
        // store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
