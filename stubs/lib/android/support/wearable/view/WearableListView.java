// Stand-in for the Wear support library's WearableListView (a watch widget): a vertical
// RecyclerView that tells its scroll listeners which position is at the centre, and the row views
// that listen whether they are at the centre.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WearableListView extends RecyclerView {
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int centralPosition = -1;

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // The Wear library's list also reports onAbsoluteScrollChange and snaps the nearest row to
        // the centre when a scroll settles. This stub never calls onAbsoluteScrollChange and does
        // not snap.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (OnScrollListener listener : scrollListeners)
                    listener.onScroll(dy);
                findCentre();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (OnScrollListener listener : scrollListeners)
                    listener.onScrollStateChanged(newState);
            }
        });
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void findCentre() {
        View centre = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof OnCenterProximityListener) {
                if (getChildAt(i) == centre)
                    ((OnCenterProximityListener) getChildAt(i)).onCenterPosition(false);
                else
                    ((OnCenterProximityListener) getChildAt(i)).onNonCenterPosition(false);
            }
        int position = centre == null ? -1 : getChildAdapterPosition(centre);
        if (position != centralPosition && position != NO_POSITION) {
            centralPosition = position;
            for (OnScrollListener listener : scrollListeners)
                listener.onCentralPositionChanged(position);
        }
    }
}
