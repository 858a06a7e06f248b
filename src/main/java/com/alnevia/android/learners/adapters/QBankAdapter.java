/*
 * Shows question bank entries as "Q."/"A." rows in a RecyclerView that grows by paging, with an ad
 * row at every eleventh position when the caller reports internet access. A scroll listener added
 * in the constructor asks the owner for more data through OnLoadMoreListener when few rows remain
 * below the view, then blocks further requests until setLoaded is called. A null entry in the list
 * is rendered as a progress spinner row. The ad request is fetched once and reused for every ad
 * row.
 */
package com.alnevia.android.learners.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.models.Question;
import com.alnevia.android.learners.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class QBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes: 0 is the spinner, 1 a plain item, 2 an item with an ad; onCreateViewHolder
     * treats any other code as an ad row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_AD = 2;
    private Context mContext;
    private List<Question> questionList;
    private AdRequest mRequest = null;
    private boolean mHasInternet = false;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 8;
    /**
     * Updated on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until the owner calls setLoaded; while true,
     * scrolling triggers no further requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;

    public QBankAdapter(Context context, RecyclerView recyclerView, List<Question> questionList,
                        boolean hasInternet) {
        this.mContext = context;
        this.mHasInternet = hasInternet;
        this.mRequest = Utility.getAdRequest();
        this.questionList = questionList;
        this.recyclerView = recyclerView;

        // The layout manager must be set on the RecyclerView before this adapter is built; with
        // any other layout manager no scroll listener is added and onLoadMore is never called from
        // here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 40 rows and row 32 the last visible, 32 + 8 reaches 40 and a load is
                    // requested; at row 31 the sum is 39 and nothing happens. The flag is set even
                    // when no listener is registered, so setLoaded is still needed to re-enable
                    // requests.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        // Counts null placeholder entries too, since they appear as spinner rows.
        return questionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows missing either text view are left unbound; the ad row binds its entry the same
        // way before handling the ad.
        if (holder instanceof TextViewHolder && ((TextViewHolder) holder).vAnswer != null && ((TextViewHolder) holder).vQuestion != null) {
            ((TextViewHolder) holder).vAnswer.setText("A. " + questionList.get(position).getAnswer().trim());
            ((TextViewHolder) holder).vQuestion.setText("Q. " + questionList.get(position).getQuestion().trim());
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof QbAdViewHolder) {
            ((QbAdViewHolder) holder).vAnswer.setText("A. " + questionList.get(position).getAnswer().trim());
            ((QbAdViewHolder) holder).vQuestion.setText("Q. " + questionList.get(position).getQuestion().trim());
            // Without a request the ad view is hidden while the question and answer still show.
            if (mRequest != null) {
                ((QbAdViewHolder) holder).adView.setVisibility(View.VISIBLE);
                ((QbAdViewHolder) holder).adView.setLayoutParams(Utility.getParams(mContext));
                ((QbAdViewHolder) holder).adView.loadAd(mRequest);
            } else {
                ((QbAdViewHolder) holder).adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ques_bank, viewGroup, false);
            vh = new TextViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_progressbar, viewGroup, false);
            vh = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad_ques_bank, viewGroup, false);
            vh = new QbAdViewHolder(v);
        }
        return vh;
    }

    /**
     * With internet, positions 11, 22 and 33 are ad rows and position 0 never is.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry gets the spinner even at a multiple of 11, as an ad row shows its entry.
        if (mHasInternet && position != 0 && (position % 11 == 0) && isValidList(position))
            return VIEW_AD;
        else if (isValidList(position))
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    private boolean isValidList(int position) {
        // Only the list reference and the entry are checked, so position must stay below
        // getItemCount.
        return questionList != null && questionList.get(position) != null;
    }

    /**
     * Must be called by the owner once new entries are in the list, or the scroll listener will
     * not request again.
     */
    public void setLoaded() {
        loading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loading_indicator);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView vAnswer;
        private TextView vQuestion;

        public TextViewHolder(View v) {
            super(v);
            vAnswer = (TextView) v.findViewById(R.id.ans1);
            vQuestion = (TextView) v.findViewById(R.id.text1);
        }
    }

    public static class QbAdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;
        private TextView vAnswer;
        private TextView vQuestion;

        public QbAdViewHolder(View v) {
            super(v);
            adView = (AdView) v.findViewById(R.id.adView);
            vAnswer = (TextView) v.findViewById(R.id.ans1);
            vQuestion = (TextView) v.findViewById(R.id.text1);
        }
    }

}
