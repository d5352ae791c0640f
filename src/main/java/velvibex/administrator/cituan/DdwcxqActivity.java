package velvibex.administrator.cituan;

/**
 * Detail of a completed order (status 4 or 8), opened from DdglActivity; same screen as
 * DdxqActivity.
 */
public class DdwcxqActivity extends DdxqActivity {
}
