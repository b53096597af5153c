// Stand-in for Cicerone (not served): the screen router type (no calls are made on it).
package ru.terrakok.cicerone

open class Router
