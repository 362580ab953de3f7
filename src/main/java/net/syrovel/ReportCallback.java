/*
 * Abstract alias of BaseReportCallback that adds nothing and inherits all its default hooks.
 */
package net.syrovel;

public abstract class ReportCallback extends BaseReportCallback {
}
