/*
 * Renders comment rows in one of two forms, picked per item by its type field. Type "1" shows a
 * score summary with an average and five progress bars. Any other type shows a single comment with
 * its name, text and time in parentheses. Both forms live in the same inflated row, and rows are
 * recycled through a ViewHolder kept in the view's tag, so every call must set the visibility of
 * both containers.
 */
package com.zt.jhcz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.jhcz.R;
import com.zt.jhcz.model.CruiseComment;
import com.zt.wbus.adapter.XListAdapter;

public class CruiseCommentAdapter extends XListAdapter<CruiseComment>{

    /**
     * Built once from the constructor's context and reused for every new row.
     */
    protected LayoutInflater inflater;
    
	public CruiseCommentAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is created
	 * only with a new row and read back from the tag afterward.
	 */
	class ViewHolder {

        public TextView name;
        public TextView content;
        public TextView time;
        public TextView commentScore;
        public ProgressBar starProgress1;
        public ProgressBar starProgress2;
        public ProgressBar starProgress3;
        public ProgressBar starProgress4;
        public ProgressBar starProgress5;
        public RelativeLayout commentScoreRelative;
        public RelativeLayout commentItemRelative;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final CruiseComment cruiseComment = getData(position);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_cruise_comment_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.commentScore = (TextView) convertView.findViewById(R.id.comment_score);
            holder.starProgress1 = (ProgressBar) convertView.findViewById(R.id.star_progress1);
            holder.starProgress2 = (ProgressBar) convertView.findViewById(R.id.star_progress2);
            holder.starProgress3 = (ProgressBar) convertView.findViewById(R.id.star_progress3);
            holder.starProgress4 = (ProgressBar) convertView.findViewById(R.id.star_progress4);
            holder.starProgress5 = (ProgressBar) convertView.findViewById(R.id.star_progress5);
            holder.commentScoreRelative = (RelativeLayout) convertView.findViewById(R.id.comment_score_relative);
            holder.commentItemRelative = (RelativeLayout) convertView.findViewById(R.id.comment_item_relative);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null type throws here, because getType() is the receiver of equals. Both branches set
        // visibility on both containers because a recycled row may have shown the other form last
        // time.
        if(cruiseComment.getType().equals("1")){
            holder.commentScoreRelative.setVisibility(View.VISIBLE);
            holder.commentItemRelative.setVisibility(View.GONE);
            holder.commentScore.setText(cruiseComment.getAvgScore()+"分");
            Integer score;
            // Keeps the integer part of each scale string by splitting on a literal dot: "87.5"
            // splits into "87" and "5", giving progress 87, while "60" has no dot and gives 60.
            // The list needs at least five entries, or get throws IndexOutOfBoundsException. Index
            // 0 goes to starProgress5 and index 4 to starProgress1, so the list runs from the top
            // star level down. A non-numeric integer part throws NumberFormatException.
            String[] lineScore=cruiseComment.getScoreScaleList().get(0).split("\\.");
            score=Integer.parseInt(lineScore[0]);
            holder.starProgress5.setProgress(score);
            
            lineScore=cruiseComment.getScoreScaleList().get(1).split("\\.");
            score=Integer.parseInt(lineScore[0]);
            holder.starProgress4.setProgress(score);
            
            lineScore=cruiseComment.getScoreScaleList().get(2).split("\\.");
            score=Integer.parseInt(lineScore[0]);
            holder.starProgress3.setProgress(score);
            
            lineScore=cruiseComment.getScoreScaleList().get(3).split("\\.");
            score=Integer.parseInt(lineScore[0]);
            holder.starProgress2.setProgress(score);
            
            lineScore=cruiseComment.getScoreScaleList().get(4).split("\\.");
            score=Integer.parseInt(lineScore[0]);
            holder.starProgress1.setProgress(score);
            
        }else {
            // Only the comment's text fields are set here; the progress bars keep their last
            // values while hidden.
            holder.commentScoreRelative.setVisibility(View.GONE);
            holder.commentItemRelative.setVisibility(View.VISIBLE);
            holder.name.setText(cruiseComment.getName());
            holder.content.setText(cruiseComment.getContent());
            holder.time.setText("("+cruiseComment.getTime()+")");
        }
        return convertView;
    }
}
