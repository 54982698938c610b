/*
 * Queries and deletes ProjectPath rows by project, version, path id and path, using one
 * EntityManager per repo instance. Single-row lookups return null when nothing matches. The bulk
 * deletes first select rows, then remove them one by one through delete, each in its own
 * transaction.
 */
package avp.fixity.repositories;

import avp.fixity.entities.ProjectPath;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

public class ProjectPathRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    public ProjectPath save(ProjectPath projectPath) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(projectPath);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(projectPath);
        return projectPath;
    }

    /**
     * With no path rows it returns a new, unsaved ProjectPath; with more than one it throws
     * NonUniqueResultException.
     */
    public ProjectPath getOneOrCreateOne() {
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT c FROM ProjectPath c", ProjectPath.class);
        ProjectPath projectPath;
        try {
            projectPath = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            projectPath = new ProjectPath();
        }
        return projectPath;
    }

    /**
     * getResultList returns an empty list rather than throwing when there are no rows, so an empty
     * table gives an empty list.
     */
    public List<ProjectPath> getAll() {
        List<ProjectPath> projectPaths = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi", ProjectPath.class);
        try {
            projectPaths = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projectPaths;
    }

    public ProjectPath getByIds(Long projectId, String pathId, Long versionId) {
        ProjectPath projectPath = null;
        // The two ids are written into the query text while pathId is bound as a parameter. With
        // LIKE, any % or _ in pathId acts as a wildcard, and several matches throw
        // NonUniqueResultException.
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.versionID = " + versionId + " AND bi.pathID  LIKE :pathId", ProjectPath.class);
        query.setParameter("pathId", pathId);
        try {
            projectPath = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projectPath;
    }

    public List<ProjectPath> getByProjectId(Long projectId, Long version) {
        List<ProjectPath> projectPaths = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.versionID = " + version, ProjectPath.class);
        try {
            projectPaths = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projectPaths;
    }

    /**
     * remove needs an entity managed by this instance's manager, such as one returned by its own
     * queries; an object from another repo instance makes remove throw IllegalArgumentException.
     * Returns true whenever no exception escapes.
     */
    public boolean delete(ProjectPath projectPath) {
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(projectPath);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        return true;
    }

    /**
     * Each row is removed in a separate transaction, so an exception partway through leaves the
     * earlier rows deleted.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId;
        List<ProjectPath> pathsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (ProjectPath m : pathsToRemove) {
            delete(m);
        }
        return true;
    }

    /**
     * Deletes every ProjectPath, in any project, whose pathID is not in the list. For example,
     * "'p1','p2'" keeps rows with pathID p1 or p2 and removes all others.
     */
    public boolean deleteByPathId(String pathId) {
        String selectQuery = "SELECT bi FROM ProjectPath bi WHERE bi.pathID NOT IN :pathIds";
        List<ProjectPath> pathsToRemove = entityManager.createQuery(selectQuery).setParameter("pathIds", parsePathIds(pathId)).getResultList();
        for (ProjectPath m : pathsToRemove) {
            delete(m);
        }
        return true;
    }

    /**
     * Splits on commas, trims each token and strips one pair of enclosing single quotes, turning
     * doubled quotes inside into one. For example, "'a', 'b''c', d" gives a, b'c and d. A comma
     * inside quotes still splits, empty input gives one empty id, and a lone ' is kept as is.
     */
    private static List<String> parsePathIds(String pathIds) {
        List<String> ids = new ArrayList<>();
        for (String token : pathIds.split(",")) {
            String id = token.trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            ids.add(id);
        }
        return ids;
    }

    public void truncate() {
        entityManager.getTransaction().begin();
        entityManager.createNativeQuery("truncate table ProjectPath").executeUpdate();
        entityManager.getTransaction().commit();
    }

    public ProjectPath getByProjectIdAndPath(Long projectId, String path) {
        ProjectPath projectPath = null;
        // Matches on project and path with LIKE, so % and _ in path act as wildcards; several
        // matches throw NonUniqueResultException.
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.path  LIKE :path", ProjectPath.class);
        query.setParameter("path", path);
        try {
            projectPath = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projectPath;
    }

    public ProjectPath getById(Long id) {
        ProjectPath projectPath = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.id = " + id, ProjectPath.class);
        try {
            projectPath = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projectPath;
    }

}
