package android.databinding;

import android.view.View;

import com.soltazo.R;
import com.soltazo.databinding.TipConfirmationActivityBinding;
import com.soltazo.databinding.TipMainActivityBinding;

/**
 * Maps the app's two data-bound layouts to their binding classes, for DataBindingUtil. (The data
 * binding compiler makes this class for each app.)
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.tip_main_activity)
            return TipMainActivityBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.tip_confirmation_activity)
            return TipConfirmationActivityBinding.bind(view, bindingComponent);
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/tip_main_activity_0".equals(tag))
            return R.layout.tip_main_activity;
        if ("layout/tip_confirmation_activity_0".equals(tag))
            return R.layout.tip_confirmation_activity;
        return 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
