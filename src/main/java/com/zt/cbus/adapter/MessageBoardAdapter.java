/*
 * Renders message-board entries, one row per MessageBoardEntity, which is fetched by position
 * through getData from the XListAdapter superclass. Each row shows the user name, date and message
 * text. A reply block appears only when the entry has reply content. Row views are inflated once
 * and their child views cached in a ViewHolder tag for reuse.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.MessageBoardEntity;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.adapter.XListAdapter;

public class MessageBoardAdapter extends XListAdapter<MessageBoardEntity>{
    protected LayoutInflater inflater;


    public MessageBoardAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The entry is fetched before the recycling check so it is ready for binding whichever
        // branch runs.
        MessageBoardEntity data = getData(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_message_board_item, null);
            holder = new ViewHolder();
            holder.userName=(TextView)convertView.findViewById(R.id.user_name);
            holder.messageDate=(TextView)convertView.findViewById(R.id.message_date);
            holder.messageContent=(TextView)convertView.findViewById(R.id.message_content);
            holder.replyContent=(TextView)convertView.findViewById(R.id.reply_content);
            holder.replyLayout=(LinearLayout)convertView.findViewById(R.id.reply_layout);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.userName.setText(data.getUserName());
        holder.messageDate.setText(data.getMessageDate());
        holder.messageContent.setText(data.getMessageContent());
        // The reply block is shown only when ValidateUtils.isNotEmpty accepts the reply content.
        // The else branch hides it explicitly because a recycled row may still show it from an
        // earlier entry that had a reply. The hidden TextView keeps its old text, which stays out
        // of sight while the block is gone.
        if (ValidateUtils.isNotEmpty(data.getReplyContent())){
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyContent.setText(data.getReplyContent());
        }else {
            holder.replyLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Caches the five child views of adapter_message_board_item so that recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public TextView userName;
        public TextView messageDate;
        public TextView messageContent;
        public TextView replyContent;
        public LinearLayout replyLayout;

    }
}
