package com.banking.controller;

/**
 * A fragment that a host activity registers under an id, such as a page of the login pager.
 */
public class TabFragment extends BaseFragment
{
}
