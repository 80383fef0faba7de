/*
 * Builds one page of the privacy policy as a padded TextView whose text is the entry of the
 * privacy_pages string array at the page number given to newInstance.
 */
package cyralix.ccsh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cyralix.expensem.R;

/**
 * One page of the privacy policy: the text of its page number.
 */
public class PageFragment extends Fragment {

    public static PageFragment newInstance(int page) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // The page number goes into the arguments bundle, which the fragment keeps when the system
        // re-creates it.
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(32, 32, 32, 32);
        // page is a zero-based index into privacy_pages and must be below the array's length.
        text.setText(getResources().getStringArray(R.array.privacy_pages)[getArguments().getInt("page")]);
        return text;
    }
}
