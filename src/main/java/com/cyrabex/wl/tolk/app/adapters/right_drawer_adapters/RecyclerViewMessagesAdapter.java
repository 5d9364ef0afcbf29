package com.cyrabex.wl.tolk.app.adapters.right_drawer_adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.messages.MessageData;
import com.cyrabex.wl.tolk.app.models.messages.MessageRequestModel;
import com.cyrabex.wl.tolk.app.models.messages.MessageResponseModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewMessagesAdapter
        extends RecyclerView.Adapter<RecyclerViewMessagesAdapter.MessagesViewHolder> {

    private static final String TAG = RecyclerViewMessagesAdapter.class.getSimpleName();
    private List<MessageData> mMessage;
    private Context mContext;
    private final ClickListener listener;


    public interface ClickListener {
        void updateBalanceFromRVMessages();
        void onPositionClicked(int position);
    }

    public RecyclerViewMessagesAdapter(Context context, List<MessageData> message, ClickListener listener) {
        mContext = context;
        mMessage = message;
        this.listener = listener;

    }


    public void setMessage(List<MessageData> messages) {
        mMessage = messages;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MessagesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new MessagesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.messages_nav_right_item, viewGroup, false), listener, mContext);


    }

    @Override
    public void onBindViewHolder(@NonNull MessagesViewHolder messageHolder, int i) {
        if (!mMessage.get(i).getHidden()) {
            messageHolder.tv_message_item_desc.setText(mMessage.get(i).getDescription());
        } else {
            messageHolder.tv_message_item_desc.setText("");
        }


        if (mMessage.get(i).getActions().get(0).getType().equals("accept_giftcard")) {
            messageHolder.fl_recall_gc.setVisibility(View.GONE);
            messageHolder.fl_accept_gc.setVisibility(View.VISIBLE);
        } else {
            messageHolder.fl_recall_gc.setVisibility(View.VISIBLE);
            messageHolder.fl_accept_gc.setVisibility(View.GONE);
        }


    }

    /** The position of the message with the same id in the current list, which may have been reloaded, or RecyclerView.NO_POSITION. */
    private int positionOf(MessageData message) {
        for (int i = 0; i < mMessage.size(); i++) {
            if (mMessage.get(i).getId().equals(message.getId())) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        Log.d("sizeee", "size :" + mMessage.size());
        return mMessage.size();
    }


    public class MessagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, WhiteLabelPreferences {


        private TextView tv_message_item_desc;
        private Button btn_accept_gc, btn_decline_gc, btn_recall_gc;
        private FrameLayout fl_accept_gc, fl_recall_gc;
        RecyclerView rc_right_nav_drawer_messages;
        private WeakReference<ClickListener> listenerRef;


        private AppColors mAppColors;

        WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService mService = provider.getmService();




        MessageRequestModel messageRequestModel = new MessageRequestModel();

        private MessagesViewHolder(View itemView, ClickListener listener, Context context) {
            super(itemView);

            mAppColors = new AppColors(context);

            listenerRef = new WeakReference<>(listener);


            tv_message_item_desc = itemView.findViewById(R.id.tv_message_item_desc);


            fl_accept_gc = itemView.findViewById(R.id.fl_accept_gc);
            fl_recall_gc = itemView.findViewById(R.id.fl_recall_gc);


            btn_accept_gc = itemView.findViewById(R.id.btn_accept_gc);
            btn_decline_gc = itemView.findViewById(R.id.btn_decline_gc);
            btn_recall_gc = itemView.findViewById(R.id.btn_recall_gc);
            rc_right_nav_drawer_messages = itemView.findViewById(R.id.rc_right_nav_drawer_messages);


            btn_accept_gc.setOnClickListener(this);
            btn_decline_gc.setOnClickListener(this);
            btn_recall_gc.setOnClickListener(this);


            getWhiteLabelPref();


        }

        @Override
        public void getWhiteLabelPref() {
            if (tv_message_item_desc != null) {
                mAppColors.changeRightDrawerTextColor(tv_message_item_desc);
            }
        }




        @Override
        public void onClick(View view) {
            // The message is taken when the button is tapped; by the time the user confirms or the
            // reply lands, the row may have been rebound or the list replaced.
            final MessageData message = mMessage.get(getAdapterPosition());

            String amountStr = "";
            if (mMessage.get(getAdapterPosition()).getType().equals("GIFTCARD_TRANSFER")) {
                amountStr = mMessage.get(getAdapterPosition()).getAmount() + " $";
            } else {
                String points = String.valueOf(mMessage.get(getAdapterPosition()).getPoints());
                if (points.equals("1")) {
                    amountStr = points + " point";
                } else {
                    amountStr = points + " points";
                }
            }


            if (view.getId() == btn_recall_gc.getId()) {

                messageRequestModel.intent = "recall_giftcard";
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setTitle(itemView.getContext().getString(R.string.recall_gift_card_title))
                        .setMessage(Html.fromHtml(itemView.getContext().getString(R.string.recall_gift_card_desc, amountStr)))

                        .setPositiveButton(itemView.getContext().getString(R.string.confrm_recall_gift_card), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mService.updateMessage(message.getId(), messageRequestModel).enqueue(new Callback<MessageResponseModel>() {
                                    @Override
                                    public void onResponse(Call<MessageResponseModel> call, Response<MessageResponseModel> response) {
                                        if (response.isSuccessful()) {
                                            int position = positionOf(message);
                                            if (position != RecyclerView.NO_POSITION) {
                                                mMessage.remove(position);
                                                notifyItemRemoved(position);
                                            }
                                            notifyDataSetChanged();
                                            listener.updateBalanceFromRVMessages();
                                            Log.d("response", "yesyes");


                                            listenerRef.get().onPositionClicked(position);
                                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.recall_gift_card_toast), Toast.LENGTH_LONG).show();


                                        } else {
                                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.gift_card_recall_unsuccess_failed), Toast.LENGTH_LONG).show();
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<MessageResponseModel> call, Throwable t) {
                                        Log.e(TAG, "onFailure: RecyclerViewMessages", t.fillInStackTrace());
                                    }
                                });

                            }
                        })
                        .setCancelable(false)
                        .setNegativeButton(itemView.getContext().getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog1) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);

                    }
                });

                dialog.show();


            } else if (view.getId() == btn_accept_gc.getId()) {

                messageRequestModel.intent = "accept_giftcard";
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setTitle(itemView.getContext().getString(R.string.accept_gift_card_title))
                        .setMessage(Html.fromHtml(itemView.getContext().getString(R.string.accept_gift_card_desc, amountStr)))

                        // Add action buttons
                        .setPositiveButton(itemView.getContext().getString(R.string.yes_accept_gift_card), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Call<MessageResponseModel> call = mService.updateMessage(message.getId(), messageRequestModel);
                                Log.d("adaptive", "hello " + message.getId());
                                call.enqueue(new Callback<MessageResponseModel>() {
                                    @Override
                                    public void onResponse(Call<MessageResponseModel> call, Response<MessageResponseModel> response) {
                                        if (response.isSuccessful()) {
                                            int position = positionOf(message);
                                            if (position != RecyclerView.NO_POSITION) {
                                                mMessage.remove(position);
                                                notifyItemRemoved(position);
                                            }
                                            notifyDataSetChanged();
                                            Log.d("cuntastic2", "cunt " + mMessage.isEmpty());
                                            Log.d("positionadap2", "positionadap " + getItemCount());
                                            listener.updateBalanceFromRVMessages();
                                            listenerRef.get().onPositionClicked(position);
                                            Toast.makeText(itemView.getContext(), "Gift card accepted!", Toast.LENGTH_SHORT).show();


                                        } else {

                                            Log.e(TAG, "something went wrong in accepting giftcard");

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<MessageResponseModel> call, Throwable t) {
                                        Log.e(TAG, "error on click11", t.fillInStackTrace());

                                    }
                                });

                            }
                        })
                        .setCancelable(false)
                        .setNegativeButton(itemView.getContext().getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog1) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);

                    }
                });

                dialog.show();


            } else if (view.getId() == btn_decline_gc.getId()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setTitle(itemView.getContext().getString(R.string.decline_gift_card_title))
                        .setMessage(Html.fromHtml(itemView.getContext().getString(R.string.decline_gift_card_desc, amountStr)))

                        // Add action buttons
                        .setPositiveButton(itemView.getContext().getString(R.string.decline_gift_card_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining only removes the message locally; no request is sent.
                                int position = positionOf(message);
                                if (position != RecyclerView.NO_POSITION) {
                                    mMessage.remove(position);
                                    notifyItemRemoved(position);
                                }
                                notifyDataSetChanged();
                                listenerRef.get().onPositionClicked(position);

                                Toast.makeText(itemView.getContext(), "Gift card declined.", Toast.LENGTH_SHORT).show();


                            }
                        })
                        .setCancelable(false)
                        .setNegativeButton(itemView.getContext().getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog1) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);

                    }
                });

                dialog.show();


            }
        }

    }


}
