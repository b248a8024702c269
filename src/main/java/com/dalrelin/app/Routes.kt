/*
 * Maps each navigation destination to its screen: every route function passes the shared Api to a
 * screen and turns that screen's callback into a navigate call on a route string, or into a
 * popBackStack. Desk, asset and dividend routes read their id through routeId, so they work only
 * when composed as a NavHost destination.
 */
package com.dalrelin.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.dalrelin.app.data.Api
import com.dalrelin.app.ui.AccountScreen
import com.dalrelin.app.ui.AssetScreen
import com.dalrelin.app.ui.BalanceScreen
import com.dalrelin.app.ui.CatalogScreen
import com.dalrelin.app.ui.DeskDetailScreen
import com.dalrelin.app.ui.DividendScreen
import com.dalrelin.app.ui.NotificationsScreen
import com.dalrelin.app.ui.PortfolioScreen
import com.dalrelin.app.ui.ProfileHub
import com.dalrelin.app.ui.StatementScreen
import com.dalrelin.app.ui.SupportChatScreen
import com.dalrelin.app.ui.WithdrawScreen

// The destinations of MainTabs: each shows its screen and navigates with nav.

// The {id} of the back stack entry that shows this destination (NavHost makes it the owner).
@Composable
private fun routeId(): String = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString("id").orEmpty()

@Composable
fun DashboardRoute(api: Api, nav: NavController) = CatalogScreen(api) { nav.navigate("desk/$it") }

/**
 * A missing "id" argument reaches the screen as an empty string, not null.
 */
@Composable
fun DeskRoute(api: Api, nav: NavController) = DeskDetailScreen(api, routeId()) { nav.navigate("asset/$it") }

@Composable
fun PortfolioRoute(api: Api, nav: NavController) = PortfolioScreen(api) { nav.navigate("asset/$it") }

@Composable
fun AssetRoute(api: Api, nav: NavController) = AssetScreen(api, routeId()) { nav.navigate("dividend/$it") }

/**
 * The asset and dividend routes navigate to each other by navigate, so each hop pushes a new entry
 * rather than returning to the earlier one.
 */
@Composable
fun DividendRoute(api: Api, nav: NavController) = DividendScreen(api, routeId()) { nav.navigate("asset/$it") }

/**
 * This is the only route without an Api; its sub-pages use fixed "profile/..." routes, and
 * sign-out is left to the caller.
 */
@Composable
fun ProfileRoute(nav: NavController, onSignOut: () -> Unit, name: String, email: String) = ProfileHub(
    name, email,
    onAccount = { nav.navigate("profile/account") },
    onBalance = { nav.navigate("profile/balance") },
    onWithdraw = { nav.navigate("profile/withdraw") },
    onStatement = { nav.navigate("profile/statement") },
    onSignOut = onSignOut,
)

@Composable
fun AccountRoute(api: Api) = AccountScreen(api)

/**
 * Leads to the same "profile/withdraw" route as the hub's withdraw entry.
 */
@Composable
fun BalanceRoute(api: Api, nav: NavController) = BalanceScreen(api) { nav.navigate("profile/withdraw") }

@Composable
fun WithdrawRoute(api: Api) = WithdrawScreen(api)

@Composable
fun StatementRoute(api: Api) = StatementScreen(api)

/**
 * The screen's close callback pops the back stack, returning to whichever entry opened the inbox.
 */
@Composable
fun InboxRoute(api: Api, nav: NavController) = NotificationsScreen(api) { nav.popBackStack() }

@Composable
fun SupportRoute(api: Api, nav: NavController) = SupportChatScreen(api) { nav.popBackStack() }
