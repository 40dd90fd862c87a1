/*
 * Shows a preview of the first picked picture and returns the user's choice to the caller as an
 * activity result. The activity only names PreviewFragment as its content. The fragment reads the
 * media list from its arguments through MediaBox. Both buttons end the host activity through the
 * fragment's finish helper: send returns RESULT_OK with the same list marked as confirmed, and
 * cancel returns RESULT_CANCELED with no data.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;

import java.io.File;
import java.util.List;

/**
 * The preview of the picture picked for a private message: it shows the picture, and "send"
 * hands it back to the picker as confirmed, so the chat sends it; "cancel" goes back to the grid.
 */
public class MessagePreviewActivity extends FragmentContainerActivity {

    /**
     * The intent is ignored, so any intent that starts this activity shows the preview fragment.
     */
    @Override
    public String getClassName(Intent intent) {
        return PreviewFragment.class.getName();
    }

    public static class PreviewFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_message_preview, container, false);
            // The list may be null or empty; then no picture is shown, but send still builds its
            // result from the list as it is.
            final List<Media> medias = MediaBox.getData(getArguments());
            if (medias != null && !medias.isEmpty()) {
                ((ImageView) view.findViewById(R.id.iv_message_preview)).setImageURI(Uri.fromFile(new File(medias.get(0).getPath())));
            }
            // A cancel puts no Intent in the result, so the caller gets only the code.
            view.findViewById(R.id.tv_message_preview_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(Activity.RESULT_CANCELED, null);
                }
            });
            view.findViewById(R.id.tv_message_preview_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(Activity.RESULT_OK, MediaBox.create().confirm().data(medias).buildArgs());
                }
            });
            return view;
        }

        /**
         * getActivity() is null once the fragment is detached, and then a click does nothing;
         * setResult has to run before finish so the caller receives this code rather than the
         * default.
         */
        private void finish(int resultCode, Intent data) {
            Activity activity = getActivity();
            if (activity == null) return;
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
