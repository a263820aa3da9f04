/*
 * Feeds a list view with comment rows from the commentLists of the AppComment given at
 * construction, which the adapter reads and changes in place. Each row shows the user's picture
 * loaded through Glide, a nickname with an 11-digit number partly masked, the date formatted from
 * a millisecond timestamp, and the comment text. addComment puts a new comment at the front of
 * that same list and then redraws.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;
import com.zalmevik.ms.fly2tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentListAdapter extends BaseAdapter {

    private AppComment mAppComment;
    private Context mContext;

    public CommentListAdapter(Context context, AppComment appComment) {
        this.mContext = context;
        this.mAppComment = appComment;
    }

    public void addComment(Comment comment) {
        // Index 0 puts the new comment at the top. Without notifyDataSetChanged the view keeps the
        // old count and rows.
        this.mAppComment.commentLists.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAppComment.commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppComment.commentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Comments without an id report 0, so several items can share id 0.
        return mAppComment.commentLists.get(position).commentId == null ? 0
                : mAppComment.commentLists.get(position).commentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. A new row is inflated with no parent, so it takes no
        // layout params from the list.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.comment_list_item, null);
        }
        final Comment comment = mAppComment.commentLists.get(position);
        ImageView userIcon = (ImageView) convertView
                .findViewById(R.id.comment_item_icon);
        TextView username = (TextView) convertView
                .findViewById(R.id.comment_list_username);
        TextView commentTime = (TextView) convertView
                .findViewById(R.id.comment_list_date);
        TextView content = (TextView) convertView
                .findViewById(R.id.comment_list_content);

        Glide.with(mContext)
                .load(comment.userPictureUrl != null ? comment.userPictureUrl : "")
                .placeholder(R.drawable.profile_anonymous)
                .error(R.drawable.profile_anonymous)
                .into(userIcon);
        username.setText(convertNickName(comment.username));
        // commentTime has to be non-null. Its string form is parsed back to a long by stampToDate.
        commentTime.setText(stampToDate(comment.commentTime.toString()));
        content.setText(comment.comment);
        return convertView;
    }

    /**
     * Parses a millisecond epoch string and formats it as year-month-day in the default time zone.
     * For example, "86400000" gives "1970-01-02" under UTC. A non-numeric string throws
     * NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 如果username是11位数字的手机号，
     * 则将中间四位用 **** 来表示
     */
    private String convertNickName(String userName) {

        if (userName == null) {
            userName = "";
        } else {
            // matches() tests the whole string, so only a name of exactly 11 digits qualifies. The
            // first three and last four digits are kept: "12345678901" becomes "123****8901".
            Pattern patternMoblePhone = Pattern.compile("[0-9]{11}");
            Matcher isMobilePhone = patternMoblePhone.matcher(userName);
            if (isMobilePhone.matches()) {
                userName = userName.substring(0, 3) + "****"
                        + userName.substring(7);
            }
        }

        return userName;
    }
}
