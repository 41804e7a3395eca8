/*
 * A fragment reached by an ARouter route. It inflates its layout, reads two optional string
 * arguments when created, and holds its host as a listener while attached. onAttach requires the
 * host context to implement the nested OnFragmentInteractionListener and throws a RuntimeException
 * otherwise. onDetach clears the reference, so it is held only between attach and detach.
 */
package com.solsalor.edu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/module_edu/test_fragment")
public class TestFragment extends Fragment {
    /**
     * Keys under which param_1 and param_2 are read in onCreate().
     */
    private static final String PARAM_1 = "param1";
    private static final String PARAM_2 = "param2";

    private String param_1;
    private String param_2;

    private OnFragmentInteractionListener listener;

    /**
     * The framework uses this public no-argument constructor to recreate the fragment.
     */
    public TestFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() gives null, both params stay null.
        if (getArguments() != null) {
            param_1 = getArguments().getString(PARAM_1);
            param_2 = getArguments().getString(PARAM_2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {}

}
