/*
 * Reuses SubjectDoneFragment with status set to "3", the 待评价 courses.
 */
package selbedor.parent.fragment;

/** 待评价的课程 */
public class SubjectUnapporaiseFragment extends SubjectDoneFragment {

	public SubjectUnapporaiseFragment() {
		status = "3"; // 3待评价
	}
}
