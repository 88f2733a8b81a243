/*
 * Binds smart-lock entries to cards in a card stack view, each card showing the lock name, a
 * masked password and masked initial code, plus an unmasked copy of each in a content container
 * that the stack shows or hides. The base StackAdapter calls createViewHolder and bindView, and
 * bindView hands work to the holder's bindData. Card backgrounds cycle through a resource array by
 * position. Delete taps are passed back through ISmartLockListener with the bean and its position.
 */
package com.torronia.pgapplock.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.SmartLockBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.cardstack.CardStackView;
import com.torronia.pgapplock.ui.view.cardstack.StackAdapter;
import com.torronia.pgapplock.utils.StringUtils;

public class SmartLockSafeAdapter extends StackAdapter<SmartLockBean> {
    /**
     * Points at whichever holder was bound last, by bindView or bindCardInfo; it is overwritten on
     * every bind.
     */
    ColorItemViewHolder currentHolder;
    /**
     * Receives delete taps from every card; bindData calls it without a null check, so the
     * constructor should be given a listener.
     */
    private ISmartLockListener listener;

    public interface ISmartLockListener {
        void onItemAction(SmartLockBean smartLockBean, int position);
    }

    public SmartLockSafeAdapter(Context context, ISmartLockListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bindView(SmartLockBean data, int position, CardStackView.ViewHolder holder) {
        if (holder instanceof ColorItemViewHolder) {
            // Holders of any other type are ignored, leaving the view unbound.
            currentHolder = (ColorItemViewHolder) holder;
            currentHolder.bindData(data, position);
        }
    }

    @Override
    protected CardStackView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_card_item, parent, false);
        return new ColorItemViewHolder(view);
    }

    /**
     * Refreshes the text of one card without touching its background or delete listener. Unlike
     * bindData, it reads the password and initial code directly with no empty check, so both must
     * be non-null here.
     */
    public void bindCardInfo(CardStackView.ViewHolder holder, SmartLockBean item) {
        if (holder instanceof ColorItemViewHolder) {
            currentHolder = (ColorItemViewHolder) holder;
            currentHolder.titleText.setText(item.getLockName());
            currentHolder.containerNameText.setText(item.getLockName());
            String maskedPassword = item.getPassword();
            // Only passwords of length 6, 7 or 8 are masked, with end arguments 4, 5 and 6; a
            // password of any other length is shown as is. The three checks are separate ifs, each
            // applied to the result of the one before.
            if (maskedPassword.length() == 6) {
                maskedPassword = StringUtils.mask(maskedPassword, 2, 4);
            }
            if (maskedPassword.length() == 7) {
                maskedPassword = StringUtils.mask(maskedPassword, 2, 5);

            }
            if (maskedPassword.length() == 8) {
                maskedPassword = StringUtils.mask(maskedPassword, 2, 6);

            }
            currentHolder.pwdText.setText(maskedPassword);
            currentHolder.containerPasswordText.setText(item.getPassword());
            String initialCode = item.getInitialCode();
            // The initial code is always masked with the same arguments (2, 6), whatever its
            // length.
            String maskedInitialCode = StringUtils.mask(initialCode, 2, 6);
            currentHolder.initialCodeText.setText(maskedInitialCode);
            currentHolder.containerInitialCodeText.setText(initialCode);

        }
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.list_card_item;
    }


    /**
     * Holds the card frame, the summary texts, the container with the unmasked values and the
     * delete text, all looked up once from list_card_item.
     */
    class ColorItemViewHolder extends CardStackView.ViewHolder {
        View frameView;
        TextView titleText;
        TextView initialCodeText;
        TextView pwdText;
        TextView containerNameText;
        TextView containerPasswordText;
        TextView containerInitialCodeText;
        TextView deleteText;
        View containerView;

        public ColorItemViewHolder(View view) {
            super(view);
            frameView = view.findViewById(R.id.frame_list_card_item);
            containerView = view.findViewById(R.id.container_list_content);
            titleText = (TextView) view.findViewById(R.id.text_list_card_title);
            initialCodeText = (TextView) view.findViewById(R.id.tv_smart_lock_initial_code);
            pwdText = (TextView) view.findViewById(R.id.tv_smart_lock_pwd);

            containerNameText = (TextView) view.findViewById(R.id.tv_container_name);
            containerPasswordText = (TextView) view.findViewById(R.id.tv_container_password);
            containerInitialCodeText = (TextView) view.findViewById(R.id.tv_container_initial_code);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);

        }

        @Override
        public void setContentVisible(boolean isVisible) {
            // GONE rather than INVISIBLE, so a collapsed card takes no room for its details.
            containerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        public void bindData(final SmartLockBean bean, final int position) {
            TypedArray typedArray = PGApp.getAppContext().getResources().obtainTypedArray(R.array.card_stack_bg);
            // The position wraps around the array length, so with 3 backgrounds position 4 picks
            // index 1; a missing resource yields 0. The TypedArray is recycled right after the
            // read because it is not needed again.
            int resId = typedArray.getResourceId(position % typedArray.length(), 0);
            typedArray.recycle();
            frameView.setBackgroundResource(resId);
            titleText.setText(bean.getLockName());
            containerNameText.setText(bean.getLockName());
            // An empty or null value clears these views, so a recycled holder does not keep what
            // it showed before.
            if (!TextUtils.isEmpty(bean.getPassword())) {
                // Same masking rule as bindCardInfo: only lengths 6, 7 and 8 are masked.
                String maskedPassword = bean.getPassword();
                if (maskedPassword.length() == 6) {
                    maskedPassword = StringUtils.mask(maskedPassword, 2, 4);
                }
                if (maskedPassword.length() == 7) {
                    maskedPassword = StringUtils.mask(maskedPassword, 2, 5);

                }
                if (maskedPassword.length() == 8) {
                    maskedPassword = StringUtils.mask(maskedPassword, 2, 6);

                }
                pwdText.setText(maskedPassword);
                containerPasswordText.setText(bean.getPassword());
            } else {
                pwdText.setText("");
                containerPasswordText.setText("");
            }
            if (!TextUtils.isEmpty(bean.getInitialCode())) {
                String initialCode = bean.getInitialCode();
                String maskedInitialCode = StringUtils.mask(initialCode, 2, 6);
                initialCodeText.setText(maskedInitialCode);
                containerInitialCodeText.setText(initialCode);
            } else {
                initialCodeText.setText("");
                containerInitialCodeText.setText("");
            }
            // A new listener replaces the old one on each bind, so a recycled card reports the
            // bean and position it was last bound to.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(bean, position);
                }
            });

        }
    }
}
