/*
 * Feeds a RecyclerView of sign images with their answers from a list of BaseQBankRoomModel.
 * getItemViewType chooses among a content row, an ad row and a loading row, onCreateViewHolder
 * inflates the layout for that choice, and onBindViewHolder fills it according to the holder class
 * it receives. Ad rows display their element's image and answer along with a banner, so every
 * element is shown. Whether ads appear and which request they use are settled in the constructor.
 */
package com.alnevia.android.learners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SignsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Null elements are counted by getItemCount yet rendered as the loading row.
     */
    private List<BaseQBankRoomModel> signModelList;
    /**
     * Codes shared by getItemViewType and onCreateViewHolder; each must differ from the others.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_AD = 2;
    /**
     * Reused by every ad row; a null result from Utility.getAdRequest makes ad banners collapse
     * rather than load.
     */
    private AdRequest mRequest = null;
    /**
     * Only getItemViewType reads this, so connectivity changes after construction have no effect
     * on ad placement.
     */
    private boolean mHasInternet = false;

    public SignsAdapter(Context context, List<BaseQBankRoomModel> signList, boolean hasInternet) {
        mContext = context;
        signModelList = signList;
        mHasInternet = hasInternet;
        mRequest = Utility.getAdRequest();
    }

    @Override
    public int getItemCount() {
        // Matches the list size, so positions stay inside the list and the loading row comes only
        // from null elements.
        return signModelList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_signs_signals, viewGroup, false);
            vh = new TextViewHolder(v);
        } else if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_progressbar, viewGroup, false);
            vh = new ProgressViewHolder(v);

        } else {
            // Anything not item or progress, in practice VIEW_AD, inflates the ad layout, which
            // includes the sign image and text views as well.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_ad_signs_signals, viewGroup, false);
            vh = new AdViewHolder(v);
        }
        return vh;
    }


    /**
     * Dispatches on the holder class; a TextViewHolder missing its image or text view is skipped
     * without binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //fill the fields of view holder according to your data
        if (holder instanceof TextViewHolder && ((TextViewHolder) holder).vImage != null && ((TextViewHolder) holder).vTitle != null) {
            // Loads the picture from the assets folder at the model's bmp value with ".png"
            // appended, and shows the model's answer as the caption.
            Picasso.with(mContext).load("file:///android_asset/" + signModelList.get(position).getBmp() + ".png").into(((TextViewHolder) holder).vImage);
            ((TextViewHolder) holder).vTitle.setText(signModelList.get(position).getAnswer());
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof AdViewHolder) {
            // Binds the same picture and answer as a content row, keeping the element at an ad
            // position visible.
            Picasso.with(mContext).load("file:///android_asset/" + signModelList.get(position).getBmp() + ".png").into(((AdViewHolder) holder).vImage);
            ((AdViewHolder) holder).vTitle.setText(signModelList.get(position).getAnswer());
            // Each bind sets layout params from Utility.getParams and loads the request; without a
            // request the banner is hidden with GONE.
            if (mRequest != null) {
                ((AdViewHolder) holder).adView.setVisibility(View.VISIBLE);
                ((AdViewHolder) holder).adView.setLayoutParams(Utility.getParams(mContext));
                ((AdViewHolder) holder).adView.loadAd(mRequest);
            } else {
                ((AdViewHolder) holder).adView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every tenth position after the first becomes an ad row, and only when online; with 25
        // items, positions 10 and 20 are ads. Any position past the list end or holding null shows
        // the progress row instead, an ad position too.
        return mHasInternet && position != 0 && position % 10 == 0 && isValidList(position) ? VIEW_AD : (isValidList(position)) ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Holds only for a present, non-null element; the size checks keep get from throwing on an
     * empty list or out-of-range index.
     */
    private boolean isValidList(int position) {
        return signModelList != null && signModelList.size() > 0 && signModelList.size() > position && signModelList.get(position) != null;
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loading_indicator);
        }
    }

    /**
     * The adapter reads these fields directly; a layout without the matching id leaves them null,
     * which onBindViewHolder guards against.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private ImageView vImage;
        private TextView vTitle;

        TextViewHolder(View v) {
            super(v);
            vImage = v.findViewById(R.id.sign_imageview);
            vTitle = v.findViewById(R.id.sign_desc);
        }
    }

    /**
     * Combines the banner with the normal sign views because ad rows also show their element.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;
        private ImageView vImage;
        private TextView vTitle;

        public AdViewHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.adView);
            vImage = v.findViewById(R.id.sign_imageview);
            vTitle = v.findViewById(R.id.sign_desc);
        }
    }

}
