/*
 * Picks one account name from AccountManager. It prefers the first account whose name matches the
 * platform email pattern and whose type contains the checked substring. Failing that it takes the
 * first account's non-empty name, and otherwise returns an empty string. Any exception is printed
 * and also yields an empty string, so callers never receive null.
 */
package com.torronia.pgapplock.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 方便使用Account相关工具类
 */
public class AccountUtils {

    /**
     * 取得 Google 账号
     */
    public static String getGoogleAccountName(Context context) {
        try {
            final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager am = AccountManager.get(context);
            Account[] accounts = am.getAccounts();

            if (accounts == null) {
                return "";
            }

            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()
                        && account.type.contains("com.google")
                        && StringUtils.isNotEmpty(account.name)) {
                    return account.name;
                }
            }

            // When no account qualifies, index 0 is used whatever its type or name format.
            if (accounts.length > 0 && StringUtils.isNotEmpty(accounts[0].name)) {
                return accounts[0].name;  // just return the first account
            }

            return "";
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "";
    }

}
