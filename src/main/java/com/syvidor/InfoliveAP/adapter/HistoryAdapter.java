/*
 * Shows two parallel string lists as list rows, one row per index, with the crop name and growth
 * stage texts side by side. The row count comes from the first list alone, the one handed to the
 * superclass, and getView reads the second list at the same index, so it must be at least as long.
 * getView reuses recycled row views through a holder stored in the view's tag. It also animates
 * each row in from below when scrolling forward and from above when scrolling back, remembering
 * the last bound index to tell which.
 */
package com.syvidor.InfoliveAP.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvidor.InfoliveAP.R;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<String> {
    Context mContext;
    /**
     * Index of the most recently bound row; starting at -1 makes the first row, index 0, count as
     * moving forward.
     */
    private int lastPosition = -1;
    private ArrayList<String> arrCropName;
    private ArrayList<String> arrCropGStage;

    public HistoryAdapter(ArrayList<String> arrCropName, ArrayList<String> arrCropGStage,Context context) {
        super(context, R.layout.row_item, arrCropName);
        this.arrCropName = arrCropName;
        this.arrCropGStage = arrCropGStage;
        mContext = context;
    }

    /**
     * Caches the two text views of a row so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView tvcropname;
        TextView tvcropgstage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item, parent, false);

            viewHolder.tvcropname =  convertView.findViewById(R.id.tvcropname);
            viewHolder.tvcropgstage =  convertView.findViewById(R.id.tvcropgstage);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Example: binding row 5 right after row 4 plays up_from_bottom, while binding row 3 after
        // row 5 plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvcropname.setText(arrCropName.get(position).toString());
        viewHolder.tvcropgstage.setText(arrCropGStage.get(position).toString());
        return convertView;
    }
}
