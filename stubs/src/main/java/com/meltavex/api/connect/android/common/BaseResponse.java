// Stand-in for the Renren Connect SDK's base class of API responses (renamed com.meltavex;
// on no public registry).
package com.meltavex.api.connect.android.common;

public abstract class BaseResponse {
}
