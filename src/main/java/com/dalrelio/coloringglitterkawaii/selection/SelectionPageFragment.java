/*
 * Builds one page of the picture chooser: newInstance stores the picture number in the fragment's
 * arguments, and onCreateView reads it back, tags the inflated ImageView with it and loads the
 * matching PNG asset from the "1/pic_b/" folder.
 */
package com.dalrelio.coloringglitterkawaii.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.util.Common;

/** One picture to choose; a tap reaches SelectionActivity.onImageClick with its number as tag. */
public class SelectionPageFragment extends Fragment {
    /**
     * Key of the picture number in the arguments Bundle, which the system keeps when it rebuilds
     * the fragment.
     */
    private static final String PIC = "pic";

    static SelectionPageFragment newInstance(int pic) {
        SelectionPageFragment fragment = new SelectionPageFragment();
        Bundle args = new Bundle();
        args.putInt(PIC, pic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs an ImageView as the root of selection_page; attachToRoot false leaves
        // adding the view to the pager.
        ImageView picture = (ImageView) inflater.inflate(R.layout.selection_page, container, false);
        int pic = requireArguments().getInt(PIC);
        picture.setTag(pic);
        // For picture 3 this opens "1/pic_b/3.png"; a missing asset gives null from Common, so the
        // page stays blank.
        picture.setImageDrawable(Common.loadDrawableImageFromAsset(getContext(), "1/pic_b/" + pic));
        return picture;
    }
}
