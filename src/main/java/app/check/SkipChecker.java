/*
 * Tells whether a CheckItem is skipped by reading its stored flag.
 */
package app.check;

import app.model.CheckItem;

class SkipChecker {
    static boolean shouldSkip(CheckItem item) {
        return item.isSkipped();
    }
}
