// Stand-in for ByteDance embedapplog (AppLog SDK): the host's extra request parameters.
package com.bytedance.embedapplog;

public interface IAppParam {
}
