/*
 * A lazily created single instance whose two click callbacks are empty, so calling
 * clickSearchValue or clickSearchBT here has no effect.
 */
package selbedor.parent.singleton;

import selbedor.parent.state.SearchAbstractState;
import selbedor.parent.state.config.SearchStateConfig;

public class SearchState extends SearchAbstractState implements SearchStateConfig{
	
	private SearchState(){
	};
	
	public static SearchState getInstence(){
		return SingletonHolder.sInstence;
	}
	
	private static class SingletonHolder{
		private static final SearchState sInstence = new SearchState();
	}

	@Override
	public void clickSearchValue() {
	}

	@Override
	public void clickSearchBT() {
	}
}
