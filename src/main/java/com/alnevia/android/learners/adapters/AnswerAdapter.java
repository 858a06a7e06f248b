/*
 * Shows a numbered list of exam questions with their answers in a RecyclerView, inserting an ad
 * row at every sixth position when the device had internet access at the moment the adapter was
 * built. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row through one of two setQuestionToTextView overloads that share the
 * same logic. An ad row still carries its question and answer and only adds an AdView loaded with
 * the request fetched once in the constructor. A question without text is shown as a sign picture
 * loaded from the app assets.
 */
package com.alnevia.android.learners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.qbank.ExamQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than VIEW_ITEM is built as an ad row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;
    private AdRequest mRequest = null;
    private boolean mHasInternet = false;
    private Context mContext;
    private List<ExamQBankRoomModel> questionList;
    private int lang;

    public AnswerAdapter(Context context, List<ExamQBankRoomModel> questionList, int lang) {
        this.mContext = context;
        this.questionList = questionList;
        this.lang = lang;
        // Connectivity and the ad request are read only here, so ad positions and the request stay
        // fixed for this adapter's lifetime; a new adapter is needed to pick up a change in
        // either.
        mHasInternet = Utility.hasInternetAccess(mContext);
        mRequest = Utility.getAdRequest();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (questionList != null && questionList.size() > 0) {
            return questionList.size();
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.answers_lv_layout, viewGroup, false);
            vh = new AnswerViewHolder(view);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad_answer, viewGroup, false);
            vh = new AdAnswerHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An item holder whose layout lacks any of the four child views is left unbound.
        if (holder instanceof AnswerViewHolder && isValidAnswerHolder(holder)) {
            setQuestionToTextView(position, (AnswerViewHolder) holder);
        } else if (holder instanceof AdAnswerHolder) {
            setQuestionToTextView(position, (AdAnswerHolder) holder);
            // With no request the ad view is hidden, yet the row keeps its question and answer so
            // no list entry goes missing.
            if (mRequest != null) {
                ((AdAnswerHolder) holder).adView.setVisibility(View.VISIBLE);
                ((AdAnswerHolder) holder).adView.setLayoutParams(Utility.getParams(mContext));
                ((AdAnswerHolder) holder).adView.loadAd(mRequest);
            } else {
                ((AdAnswerHolder) holder).adView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isValidAnswerHolder(RecyclerView.ViewHolder holder) {
        AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
        // The cast runs before any check, so callers must pass an AnswerViewHolder, which
        // onBindViewHolder ensures with its instanceof test.
        return answerHolder != null && answerHolder.question != null && answerHolder.answer != null
                && answerHolder.image != null && answerHolder.numTv != null;
    }

    /**
     * A question with empty text is treated as a sign picture: the prompt depends on lang, where
     * Constants.ENG_LANG selects English and any other value selects Malayalam.
     */
    private void setQuestionToTextView(int position, AnswerViewHolder holder) {
        ExamQBankRoomModel question = questionList.get(position);
        // The image is hidden for text questions because a recycled holder may still show a sign
        // picture from an earlier row.
        if (question.getQuestion() != null && !question.getQuestion().equals("")) {
            holder.question.setText(question.getQuestion().trim());
            holder.image.setVisibility(View.GONE);
        } else {
            if (lang == Constants.ENG_LANG) {
                holder.question.setText("Identify the sign:-");
            } else {
                holder.question.setText("അടയാളം തിരിച്ചറിയുക ");
            }
            if (question.getBmp() != null) {
                Picasso.with(mContext).load("file:///android_asset/" + question.getBmp() + ".png").into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        holder.answer.setText(question.getAnswer().trim());
        // Numbering is one-based: position 4 shows "5. ". Ad rows also hold entries, so the
        // numbers have no gaps.
        holder.numTv.setText((position + 1) + ". ");
    }

    /**
     * Same binding as the AnswerViewHolder overload, applied to ad rows, whose holder has the same
     * four child views but no shared holder type.
     */
    private void setQuestionToTextView(int position, AdAnswerHolder holder) {
        ExamQBankRoomModel question = questionList.get(position);
        if (question.getQuestion() != null && !question.getQuestion().equals("")) {
            holder.question.setText(question.getQuestion().trim());
            holder.image.setVisibility(View.GONE);
        } else {
            if (lang == Constants.ENG_LANG) {
                holder.question.setText("Identify the sign:-");
            } else {
                holder.question.setText("അടയാളം തിരിച്ചറിയുക ");
            }
            if (question.getBmp() != null) {
                Picasso.with(mContext).load("file:///android_asset/" + question.getBmp() + ".png").into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        holder.answer.setText(question.getAnswer().trim());
        holder.numTv.setText((position + 1) + ". ");
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows fall where position is a nonzero multiple of six: with internet, positions 6, 12
        // and 18 are ads and position 0 never is; without it every row is an item.
        if (mHasInternet && position != 0 && (position % 6 == 0))
            return VIEW_AD;
        else
            return VIEW_ITEM;
    }

    /**
     * Holds the same four views as AnswerViewHolder plus the AdView, all looked up in the
     * item_ad_answer layout.
     */
    public static class AdAnswerHolder extends RecyclerView.ViewHolder {
        TextView question;
        ImageView image;
        TextView answer;
        TextView numTv;
        AdView adView;

        public AdAnswerHolder(View v) {
            super(v);
            question = (TextView) v.findViewById(R.id.tv_ques);
            image = (ImageView) v.findViewById(R.id.im_pic);
            answer = (TextView) v.findViewById(R.id.tv_ans);
            numTv = (TextView) v.findViewById(R.id.num_tv);
            adView = (AdView) v.findViewById(R.id.adView);
        }
    }

    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        ImageView image;
        TextView answer;
        TextView numTv;

        public AnswerViewHolder(View v) {
            super(v);
            question = (TextView) v.findViewById(R.id.tv_ques);
            image = (ImageView) v.findViewById(R.id.im_pic);
            answer = (TextView) v.findViewById(R.id.tv_ans);
            numTv = (TextView) v.findViewById(R.id.num_tv);
        }
    }
}
