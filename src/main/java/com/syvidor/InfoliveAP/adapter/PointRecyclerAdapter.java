/*
 * Lists visit points in a RecyclerView, each row showing a bold order number and a grey
 * latitude/longitude line built as HTML. The adapter keeps and edits the very list the caller
 * passed in, so addItem, deleteItem and getData all work on that shared list. The add and delete
 * methods notify the view of just the one changed position. Taps on a row or on its direction icon
 * go to the single listener set through setOnItemClickListener, with the row position and the
 * tapped view.
 */
package com.syvidor.InfoliveAP.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.model.VisitPoint;

import java.util.ArrayList;
import java.util.List;

public class PointRecyclerAdapter extends RecyclerView.Adapter<PointRecyclerAdapter.DataObjectHolder> {
    private static String LOG_TAG = "POINT_RECYCLER";
    /**
     * onClick calls this with no null check, so it has to be set before rows can be tapped.
     */
    private MyClickListener myClickListener;
    private ArrayList<VisitPoint> mDataset;
    private Context context;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Both the whole row and its direction image use this holder as click listener; the view
     * passed to onItemClick tells the listener which one was hit.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        AppCompatTextView text_point;
        ImageView image_point,image_direction;

        public DataObjectHolder(View itemView) {
            super(itemView);

            text_point = itemView.findViewById(R.id.text_point);
            image_point = itemView.findViewById(R.id.image_point);
            image_direction = itemView.findViewById(R.id.image_direction);

            Log.d(LOG_TAG, "Adding Listener");
            image_direction.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place after any inserts or deletes, not
            // the position it was first bound at.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public PointRecyclerAdapter(ArrayList<VisitPoint> myDataset, Context context) {
        this.mDataset = myDataset;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_point_layout, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {

        // Example: a point with order id 3 at 17.5, 78.4 renders as bold black "Visit Point 3"
        // above grey "Lat : 17.5 | Long : 78.4".
        String text = "<font color='#000000'><b>Visit Point " + mDataset.get(position).getOrderId() + "</b></font>"
                + "<br>" + "<font color='#6C6C6C'>Lat : " + mDataset.get(position).getLatitude() + " | Long : " + mDataset.get(position).getLongitude() + "</font>";
        holder.text_point.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

    /**
     * index may run from 0 to the current size; rows at or after it shift down by one.
     */
    public void addItem(VisitPoint point, int index) {
        mDataset.add(index, point);
        notifyItemInserted(index);
    }

    /**
     * Only the removed position is notified; the rows after it move up one place.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public VisitPoint getItemAtPosition(int index){
        return mDataset.get(index);
    }

    public List<VisitPoint> getData() {
        return mDataset;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
