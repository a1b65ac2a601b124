package com.evnera.asksozlerianlamlisozler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

/**
 * Rating prompt. showAfter counts the launches in the "oylama" preferences and, from the given
 * launch on until the user has rated, shows the title, the text and five stars. More stars than
 * the upper bound open the store page, fewer go to the negative listener or to a feedback mail.
 */
public class Oylama {
    private Context context;
    private String email;
    private String title, rateText;
    private boolean forceMode;
    private int upperBound = 3;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private SharedPreferences sharedpreferences;
    private AlertDialog dialog;

    public Oylama(Context context, String email) {
        this.context = context;
        this.email = email;
        sharedpreferences = context.getSharedPreferences("oylama", Context.MODE_PRIVATE);
    }

    public Oylama setTitle(String title) {
        this.title = title;
        return this;
    }

    public Oylama setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    /**
     * In force mode a rating above the upper bound opens the store as soon as it is chosen.
     */
    public Oylama setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public Oylama setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public Oylama setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public Oylama setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    public void showAfter(int acilisSayisi) {
        int acilis = sharedpreferences.getInt("acilis", 0) + 1;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("acilis", acilis);
        editor.commit();

        if (acilis >= acilisSayisi && !sharedpreferences.getBoolean("oylandi", false)) {
            goster();
        }
    }

    private void goster() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (forceMode && rating > upperBound) oyla((int) rating);
            }
        });

        // The stars keep their own width, so all five show.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(frame)
                .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        oyla((int) ratingBar.getRating());
                    }
                })
                .setNegativeButton("Daha Sonra", null)
                .create();
        dialog.show();
    }

    private void oyla(int stars) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("oylandi", true);
        editor.commit();
        dialog.dismiss();

        if (stars > upperBound) {
            ac(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            ac(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        }

        if (reviewListener != null) reviewListener.onReview(stars);
    }

    private void ac(Intent intent) {
        // As with the menu's store link, nothing happens when no app can open it.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
}
