package com.caldatia.funny.caldatia.module.live.activity;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：帧图片文件名比较器<br>
 *
 */
public final class FrameNameComparator implements Comparator {

    /**
     * The regex keeps the text between "icon_call_" and ".png". For example, "icon_call_12.png"
     * yields 12.
     */
    private final String regex;
    private final Pattern pattern;

    FrameNameComparator() {
        String format = "(?<=%s_).*(?=.png)";
        Object[] args = {"icon_call"};
        String result = String.format(format, Arrays.copyOf(args, args.length));
        this.regex = result;
        this.pattern = Pattern.compile(this.regex);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFrameNames((String) o1, (String) o2);
    }

    public int compareFrameNames(String lhs, String rhs) {
        try {
            Matcher lhsMatcher = this.pattern.matcher(lhs);
            Matcher rhsMatcher = this.pattern.matcher(rhs);
            // Names that do not match, or whose index is not numeric, compare as equal and keep
            // their relative order.
            if (!lhsMatcher.find() || !rhsMatcher.find()) {
                return 0;
            }
            Integer lhsIndex = Integer.valueOf(lhsMatcher.group());
            Integer rhsIndex = Integer.valueOf(rhsMatcher.group());
            return lhsIndex - rhsIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
