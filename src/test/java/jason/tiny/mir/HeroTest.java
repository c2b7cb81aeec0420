package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.login.AddNewHero;
import jason.tiny.mir.login.Login;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeroTest {
	@Test
	public void newHeroIsListedAndOpensMir() {
		Login login = (Login) Host.start();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_hero),
				ShadowToast.getTextOfLatestToast());

		AddNewHero add = Play.addHero(login, "Robin", R.id.sex_boy, R.id.role_zhan);
		assertTrue(add.isFinishing());
		Host.resume(login);

		ListView list = (ListView) login.findViewById(R.id.loginListView);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Robin", ((TextView) row.findViewById(R.id.loginHeroName)).getText().toString());

		Mir mir = Play.pick(login, 0);
		assertEquals(1, Constant.HERO_ID);
		assertEquals("战士", Constant.HERO_ROLE);
		assertEquals(4, mir.getTabHost().getTabWidget().getTabCount());
		assertTrue(mir.getTabHost().getCurrentView().findViewById(R.id.viewPager) != null);
	}
}
