package com.banking.model.request;

/**
 * The parameters a BaseRequestController hands to its loadData.
 */
public class RequestParams
{
}
