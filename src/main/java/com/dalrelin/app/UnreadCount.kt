package com.dalrelin.app

import com.dalrelin.app.data.Api

/**
 * The unread-notification count for the bell badge. Reads `GET /api/notifications` and reports
 * `unread`; a failed request reads as 0.
 */
internal suspend fun unreadCount(api: Api): Int =
    runCatching { api.get("/api/notifications").optInt("unread") }.getOrDefault(0)
