package com.peltebex.rvrlib.item;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A list row that pages through fragments, one page per fragment, with titles[i] for
 * fragments[i]. itemHeight is the row height in px; -1 fills the list.
 */
public class RvrData {

    public List<Fragment> fragments;

    public List<String> titles;

    public int itemHeight = -1;
}
