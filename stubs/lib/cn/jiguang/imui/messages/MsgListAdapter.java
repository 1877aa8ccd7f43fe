// Stand-in for Aurora IMUI's MsgListAdapter (only the members the app calls): the rows of a chat,
// index 0 the newest (MessageList lays them out from the bottom). Each row shows the time, the
// avatar, the text (or a picture, or a label for voice, video and file) and, for a failed send, a
// resend mark.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.Holder> {

    public interface OnMsgClickListener<M extends IMessage> {
        void onMessageClick(M message);
    }

    public interface OnMsgLongClickListener<M extends IMessage> {
        void onMessageLongClick(M message);
    }

    public interface OnAvatarClickListener<M extends IMessage> {
        void onAvatarClick(M message);
    }

    public interface OnMsgResendListener<M extends IMessage> {
        void onMessageResend(M message);
    }

    /** Which holders draw which types; this stand-in has one holder for all. */
    public static class HoldersConfig {
    }

    private final String senderId;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private OnMsgClickListener<MESSAGE> msgClickListener;
    private OnMsgLongClickListener<MESSAGE> msgLongClickListener;
    private OnAvatarClickListener<MESSAGE> avatarClickListener;
    private OnMsgResendListener<MESSAGE> msgResendListener;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * The holders argument is ignored and every message type gets the one Holder built in code,
     * whereas the library picks its row layouts from the HoldersConfig.
     */
    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) layoutManager.scrollToPosition(0);
    }

    public void addToEnd(List<MESSAGE> messages) {
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    public void updateMessage(String msgId, MESSAGE message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgId().equals(msgId)) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void delete(MESSAGE message) {
        int i = items.indexOf(message);
        if (i >= 0) {
            items.remove(i);
            notifyItemRemoved(i);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<MESSAGE> getMessageList() {
        return items;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * This stub hands out the player, but its rows never play voice with it; the library's voice
     * rows play the clip through this player when tapped.
     */
    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        msgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        msgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        avatarClickListener = listener;
    }

    public void setMsgResendListener(OnMsgResendListener<MESSAGE> listener) {
        msgResendListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MESSAGE m = items.get(position);
        IMessage.MessageType type = m.getType();
        boolean send = type.isSend();
        holder.time.setText(m.getTimeString());
        holder.row.setGravity(send ? Gravity.END : Gravity.START);
        holder.row.removeAllViews();
        if (send) {
            holder.row.addView(holder.resend);
            holder.row.addView(holder.body);
            holder.row.addView(holder.avatar);
        } else {
            holder.row.addView(holder.avatar);
            holder.row.addView(holder.body);
        }
        imageLoader.loadAvatarImage(holder.avatar,
                m.getFromUser() == null ? null : m.getFromUser().getAvatarFilePath(), send);
        boolean image = type == IMessage.MessageType.SEND_IMAGE || type == IMessage.MessageType.RECEIVE_IMAGE;
        holder.picture.setVisibility(image ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(image ? View.GONE : View.VISIBLE);
        if (image && m.getMediaFilePath() != null) imageLoader.loadImage(holder.picture, m.getMediaFilePath());
        holder.text.setText(label(m, type));
        holder.resend.setVisibility(m.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED ? View.VISIBLE : View.GONE);
        holder.body.setOnClickListener(v -> { if (msgClickListener != null) msgClickListener.onMessageClick(m); });
        holder.body.setOnLongClickListener(v -> {
            if (msgLongClickListener != null) msgLongClickListener.onMessageLongClick(m);
            return true;
        });
        holder.avatar.setOnClickListener(v -> { if (avatarClickListener != null) avatarClickListener.onAvatarClick(m); });
        holder.resend.setOnClickListener(v -> { if (msgResendListener != null) msgResendListener.onMessageResend(m); });
    }

    private static String label(IMessage m, IMessage.MessageType type) {
        switch (type) {
            case SEND_VOICE: case RECEIVE_VOICE: return "[语音] " + m.getDuration() + "\"";
            case SEND_VIDEO: case RECEIVE_VIDEO: return "[视频]";
            case SEND_FILE: case RECEIVE_FILE: return "[文件] " + m.getText();
            default: return m.getText();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final LinearLayout row;
        final ImageView avatar;
        final LinearLayout body;
        final TextView text;
        final ImageView picture;
        final TextView resend;

        Holder(Context context) {
            super(new LinearLayout(context));
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
            time = new TextView(context);
            time.setGravity(Gravity.CENTER);
            time.setTextColor(Color.GRAY);
            root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            avatar.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
            body = new LinearLayout(context);
            body.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
            text = new TextView(context);
            text.setTextColor(Color.BLACK);
            body.addView(text);
            picture = new ImageView(context);
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth((int) (160 * dp));
            body.addView(picture, new LinearLayout.LayoutParams((int) (120 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
            resend = new TextView(context);
            resend.setText("!");
            resend.setTextColor(Color.RED);
            resend.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        }
    }
}
