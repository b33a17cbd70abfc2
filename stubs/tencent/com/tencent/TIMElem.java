/* Stand-in for the Tencent IM SDK (not served by any registry): base of the message elements. */
package com.tencent;

public abstract class TIMElem {
}
