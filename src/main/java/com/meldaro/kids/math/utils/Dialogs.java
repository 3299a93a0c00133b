/*
 * Shows two kinds of dialog. One is a reward popup with a randomly chosen animal image and a magic
 * sound, which frees the image and runs a caller's action when it closes. The other is a purchase
 * prompt whose positive button opens a store link, falling back through two further targets if no
 * app can open it.
 */
package com.meldaro.kids.math.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.AnimalBitmap;
import com.meldaro.kids.math.entities.NumbersInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Dialogs {

    public static void showRandomAnimalPopupDialog(final Activity activity, final Runnable performer) {
        // If the sound singleton already exists, the flag is ignored and the existing instance,
        // possibly the silent one, is returned.
        final SoundManager soundManager = SoundManager.getInstance(true);
        LayoutInflater factory = activity.getLayoutInflater();
        View alertDialogView = factory.inflate(R.layout.animal_popup, (ViewGroup) activity.findViewById(R.id.popup_root));
        ImageView imageView = (ImageView) alertDialogView.findViewById(R.id.popup_image);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(alertDialogView);
        final AlertDialog dialog = builder.create();

        // A size of -1 disables downscaling, because decodeFile only scales when the size is
        // positive.
        final Bitmap bitmap = FileUtils.decodeFile(getRandomAnimalBitmapId(), -1, activity.getAssets());
        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs on any dismissal, including tapping the image. The caller's action runs first, then
        // the bitmap's pixels are freed because the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                performer.run();
                // Guards against recycling a bitmap that has already been recycled.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });

        // A transparent window background leaves only the inflated popup visible, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The sound starts after the dialog is shown, so it plays alongside the popup.
        soundManager.playMagicSound();
    }

    /**
     * Pools the active drawable id of every animal across all NumbersInfo values and picks one
     * uniformly; an empty pool would make nextInt(0) throw.
     */
    private static String getRandomAnimalBitmapId() {
        List<String> ids = new ArrayList<String>();
        for (NumbersInfo numbersInfo : NumbersInfo.values()) {
            for (AnimalBitmap animalBitmap : numbersInfo.getAnimalBitmaps()) {
                ids.add(animalBitmap.getActiveDrawableId());
            }
        }
        return ids.get(new Random().nextInt(ids.size()));
    }

    public static void showMarketDialog(final Activity activity, String message, String yesText, String noText,
                                        final String link, final String alternativeLink) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.buy_full_version_header);
        builder.setMessage(message);
        builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToMarket(link, alternativeLink, activity);
            }
        });
        builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        // Any exception from show, such as when the activity's window is no longer valid, is
        // swallowed so the caller carries on.
        try {
            builder.create().show();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Tries link, then alternativeLink, then a fixed web address. An exception from the third
     * attempt propagates to the caller.
     */
    public static void goToMarket(String link, String alternativeLink, Context context) {
        try {
            openLink(link, context);
        } catch (Exception ee) {
            try {
                openLink(alternativeLink, context);
            } catch (Exception eee) {
                openLink("http://www.kidsmathapps.example", context);
            }
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI, and that is what
     * triggers the fallbacks in goToMarket.
     */
    private static void openLink(String link, Context context) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(link));
        context.startActivity(it);
    }
}
