/*
 * RecyclerView adapter that shows notifications as a title, an HTML-rendered body and a formatted
 * date. It supports removing an item and putting it back at the same position. It works on the
 * list reference it is given, so removals and insertions change the caller's list too, while
 * updateList swaps in a new list.
 */
package com.evsaren.patient.notification;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.pojo.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed, not a copy; every position below indexes into it.
     */
    private ArrayList<Notification> notificationList;

    public NotificationAdapter(Context context, ArrayList<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, descriptions, date;
        public ImageView thumbnail;
        public RelativeLayout viewBackground;
        public RelativeLayout viewForeground;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            descriptions = view.findViewById(R.id.descrptions);
            date = view.findViewById(R.id.date);

            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Position must be within 0..size-1, otherwise ArrayList throws before any change is notified.
     */
    public void removeItem(int position) {
        notificationList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Accepts positions 0..size. Passing back the item and position from removeItem restores the
     * earlier order, e.g. removing index 2 of five items and restoring it at 2.
     */
    public void restoreItem(Notification notification, int position) {
        notificationList.add(position, notification);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * The whole list is replaced, so all rows rebind without per-item animations.
     */
    public void updateList(ArrayList<Notification> notificationList) {
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Notification notification = notificationList.get(position);
        holder.name.setText(notification.getTitle());
        // The body is parsed as HTML, so tags in it format the text rather than showing as markup.
        holder.descriptions.setText(Html.fromHtml(notification.getBody()));
        try {
            // If formatting throws, the date text is cleared.
            holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(notification.getCreatedOn()));
        } catch (Exception e) {
            holder.date.setText("");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_adapter, parent, false);

        return new MyViewHolder(itemView);
    }
}
